/*
 * Holds one call record as Gson reads it. Each field is annotated with the JSON key that
 * ChatHistoryDbHelper also uses as its column name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CallHistory {
    /**
     * Fields start as "" because Gson keeps the implicit constructor's initial values. A key
     * missing from the JSON therefore leaves an empty string, not null.
     */
    @SerializedName("date_time")
    private String dateTime = "";
    @SerializedName("caller_id")
    private String callerId = "";
    @SerializedName("call_duration")
    private String callDuration = "";
    @SerializedName("reciver_img")
    private String receiverImg = "";
    @SerializedName("reciver_display_name")
    private String receiverDisplayName = "";
    @SerializedName("reciver_id")
    private String receiverId = "";

    public String getCallDuration() {
        return this.callDuration;
    }

    public String getCallerId() {
        return this.callerId;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public String getReceiverDisplayName() {
        return this.receiverDisplayName;
    }

    public String getReceiverId() {
        return this.receiverId;
    }

    public String getReceiverImg() {
        return this.receiverImg;
    }
}
