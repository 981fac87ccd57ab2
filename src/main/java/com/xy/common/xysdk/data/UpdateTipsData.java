package com.xy.common.xysdk.data;

/**
 * The server's tips for the update screens: the text of the problem lines and where they lead
 * (type "2" the web page at link, "3" the notice window at notice_url, else customer service;
 * an answer without a type reads as "").
 */
public class UpdateTipsData {
    public String tips;
    public String type = "";
    public String link;
    public String notice_url;
}
