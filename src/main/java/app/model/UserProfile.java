/*
 * Models a user profile deserialized by Gson, with each field bound to a snake_case JSON key by
 * its SerializedName annotation. Every value is a String except id, so numeric and flag keys such
 * as coins, is_busy and is_subscription arrive as text and callers must parse them. Only status
 * has a setter, and toString prints every field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields have no initializers, so a key missing from the JSON leaves its String null and id 0.
 */
public class UserProfile {

    @SerializedName("tags")
    private String tags;

    @SerializedName("gender")
    private String gender;

    @SerializedName("notification_token")
    private String notificationToken;

    @SerializedName("city")
    private String city;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("country")
    private String country;

    /**
     * Gson maps this field by the annotation key "curr_logitude", not by the field name. Renaming
     * the field changes nothing in parsing, but editing the key text stops this value being read.
     */
    @SerializedName("curr_logitude")
    private String currLongitude;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("dob")
    private String dob;

    @SerializedName("profile_pic")
    private String profilePic;

    @SerializedName("last_signin")
    private String lastSignin;

    @SerializedName("firebase_id")
    private String firebaseId;

    @SerializedName("status")
    private String status;

    /**
     * coins is text here, so any arithmetic on it needs a parse, and that parse fails on a
     * non-numeric value.
     */
    @SerializedName("coins")
    private String coins;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("subscription_id")
    private String subscriptionId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("bio")
    private String bio;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("is_busy")
    private String isBusy;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("email")
    private String email;

    @SerializedName("is_subscription")
    private String isSubscription;

    /**
     * This is the only non-String field. Gson fills it from a JSON number or a numeric string and
     * throws on other text.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("custom_data")
    private String customData;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("curr_latitude")
    private String currLatitude;

    @SerializedName("login_with")
    private String loginWith;

    /**
     * Getters cover only part of the fields; tags, gender, email, coins and several others have no
     * accessor in this class.
     */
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

    public String getFirebaseId() {
        return firebaseId;
    }

    /**
     * This is the one mutator, and it changes status after parsing without touching any other
     * field.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds a single-line dump headed by the fixed label "Asfasfasf{", not the class name.
        // Each field is listed under its JSON key in single quotes, including the int id, and null
        // fields print as null.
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
