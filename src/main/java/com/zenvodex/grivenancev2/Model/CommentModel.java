package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.CommentModel, which the first commit uses but does not hold.
 * One comment on a complaint; the fields carry the server reply's keys ("user", "message",
 * "comment_date").
 */
public class CommentModel {
    private String user;
    private String message;
    private String comment_date;

    public String getCommentUser() {
        return user;
    }

    public void setCommentUser(String commentUser) {
        this.user = commentUser;
    }

    public String getCommentMessage() {
        return message;
    }

    public void setCommentMessage(String commentMessage) {
        this.message = commentMessage;
    }

    public String getCommentDate() {
        return comment_date;
    }

    public void setCommentDate(String commentDate) {
        this.comment_date = commentDate;
    }
}
