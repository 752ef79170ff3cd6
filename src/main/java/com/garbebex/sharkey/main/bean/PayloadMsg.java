/*
 * Plain holder for a pushed message's user ID, title, content and group ID.
 */
package com.garbebex.sharkey.main.bean;

/**
 * 推送的消息对象
 */

public class PayloadMsg {
    private String userId;
    private String title;
    private String content;
    private String groupId;
}
