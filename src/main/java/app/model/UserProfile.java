package app.model;

import c.e.e.t.b_2;

/**
 * Every field except id is a String, including coins, dates, coordinates and flags, so callers
 * parse these values themselves. String fields never set stay null.
 */
public class UserProfile {

    @b_2("tags")
    private String tags;

    @b_2("gender")
    private String gender;

    @b_2("notification_token")
    private String notificationToken;

    @b_2("city")
    private String city;

    @b_2("country_code")
    private String countryCode;

    @b_2("country")
    private String country;

    /**
     * The key string is spelled "curr_logitude" while the field is currLongitude; keep the key as
     * it is.
     */
    @b_2("curr_logitude")
    private String currLongitude;

    @b_2("video_url")
    private String videoUrl;

    @b_2("dob")
    private String dob;

    @b_2("profile_pic")
    private String profilePic;

    @b_2("last_signin")
    private String lastSignin;

    @b_2("firebase_id")
    private String firebaseId;

    @b_2("status")
    private String status;

    @b_2("coins")
    private String coins;

    @b_2("user_type")
    private String userType;

    @b_2("subscription_id")
    private String subscriptionId;

    @b_2("user_id")
    private String userId;

    @b_2("bio")
    private String bio;

    @b_2("updated_at")
    private String updatedAt;

    @b_2("display_name")
    private String displayName;

    @b_2("is_busy")
    private String isBusy;

    @b_2("mobile_no")
    private String mobileNo;

    @b_2("email")
    private String email;

    @b_2("is_subscription")
    private String isSubscription;

    /**
     * The only numeric field; it stays 0 when never set.
     */
    @b_2("id")
    private int id;

    @b_2("custom_data")
    private String customData;

    @b_2("created_at")
    private String createdAt;

    @b_2("curr_latitude")
    private String currLatitude;

    @b_2("login_with")
    private String loginWith;

    public String getBio() {
        return bio;
    }

    public String getCurrLatitude() {
        return currLatitude;
    }

    public String getDob() {
        return dob;
    }

    public String getCurrLongitude() {
        return currLongitude;
    }

    public String getCountry() {
        return country;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter; every other field is read-only here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Lists every field in a fixed order. Null fields print as 'null', and id is quoted like
        // the strings. The leading label is not the class name, so do not match output on the
        // class name.
        return
                "Asfasfasf{" +
                        "country = '" + country + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",city = '" + city + '\'' +
                        ",is_subscription = '" + isSubscription + '\'' +
                        ",mobile_no = '" + mobileNo + '\'' +
                        ",bio = '" + bio + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",login_with = '" + loginWith + '\'' +
                        ",subscription_id = '" + subscriptionId + '\'' +
                        ",last_signin = '" + lastSignin + '\'' +
                        ",user_type = '" + userType + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",id = '" + id + '\'' +
                        ",email = '" + email + '\'' +
                        ",curr_latitude = '" + currLatitude + '\'' +
                        ",notification_token = '" + notificationToken + '\'' +
                        ",coins = '" + coins + '\'' +
                        ",profile_pic = '" + profilePic + '\'' +
                        ",firebase_id = '" + firebaseId + '\'' +
                        ",display_name = '" + displayName + '\'' +
                        ",tags = '" + tags + '\'' +
                        ",country_code = '" + countryCode + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",curr_logitude = '" + currLongitude + '\'' +
                        ",dob = '" + dob + '\'' +
                        ",is_busy = '" + isBusy + '\'' +
                        ",custom_data = '" + customData + '\'' +
                        ",video_url = '" + videoUrl + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
