/*
 * Data object for one row of the click event table, holding only a nullable Long id with its
 * getter and setter.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "userClickEvent".
 */
public class UserClickEvent {

    private Long id;

    public UserClickEvent() {
    }

    public UserClickEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
