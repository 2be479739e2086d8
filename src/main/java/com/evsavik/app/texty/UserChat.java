package com.evsavik.app.texty;

/**
 * One cached chat message as DbHandler stores it and ChatBox reads it back.
 */
class UserChat {
    final String name, msg, id, sign, color, isdeleted;

    UserChat(String name, String msg, String id, String sign, String color, String isdeleted) {
        this.name = name;
        this.msg = msg;
        this.id = id;
        this.sign = sign;
        this.color = color;
        this.isdeleted = isdeleted;
    }
}
