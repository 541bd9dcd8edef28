package app.model;

import c.e.e.t.b_2;

/**
 * Fields start as empty strings, so an instance whose fields were never set returns "" rather than
 * null.
 */
public class CallHistory {
    /**
     * Key names match the chat_history columns, "reciver" spelling included.
     */
    @b_2("date_time")
    private String dateTime = "";
    @b_2("caller_id")
    private String callerId = "";
    @b_2("call_duration")
    private String callDuration = "";
    @b_2("reciver_img")
    private String receiverImg = "";
    @b_2("reciver_display_name")
    private String receiverDisplayName = "";
    @b_2("reciver_id")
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
