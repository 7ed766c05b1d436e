/*
 * Models a server response mapped by Gson: a status, a message and a Data payload whose lists hold
 * meetings and dated schedules of matches. Every class here implements Serializable, and each
 * nested class is an inner class, so it also holds a reference to its enclosing UserData.
 */
package com.brateno.bajrangi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserData extends Meetings  implements Serializable {

    /**
     * The JSON key "success" fills status, so getStatus returns whatever that key holds, kept as a
     * String.
     */
    @SerializedName("success")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    Data data;

    public UserData(String status, String message, Data data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }


    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        protected String display_name;
        protected String expiry_date;
        protected  String jwt_access_token;
        protected  String message;
        protected String name;
        protected  String outh_account_id;
        protected String outh_base_code;
        protected  String sdk_key;
        protected  String sdk_secret;
        protected  String user_id;
        protected  String user_type;
        public List<Meeting> meeting;
        public List<Schedule> schedule;

    }
    /**
     * Each Schedule groups the matches for one date string; each Match carries a time and a detail
     * string.
     */
    public class Schedule implements Serializable {


        public List<Match> matches;
        public String date;

    }
    public class Match implements Serializable {


        public String time;
        public String detail;

    }

    public class Meeting implements Serializable {
        protected  String jwt_access_token;
        protected String meeting_email;
        protected String meeting_id;
        protected String meeting_password;
        protected String meeting_status;
        protected String name;
        protected  String sdk_auth_token;
        protected  String sdk_key;
        protected  String sdk_secret;
        protected  String vedioIsEnable;

    }
}
