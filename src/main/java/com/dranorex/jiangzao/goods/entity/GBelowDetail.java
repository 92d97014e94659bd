/*
 * Plain holder for the lower part of a product detail view: the detail text, the notes, the
 * comment list and the comment total, each read and written directly through a getter and setter.
 */
package com.dranorex.jiangzao.goods.entity;

import java.util.List;

/**
 * @overview
 * 1.下边fragment中的详情信息
 */
public class GBelowDetail {
    private String details;  // 图文详情
    private String know; //  须知事项
    private List<Comment> listComment; // 累计评论
    /**
     * Stored apart from listComment and never derived from it, so nothing here keeps it equal to
     * the list's size.
     */
    private int commentNum; // 评论总数

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getKnow() {
        return know;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    public List<Comment> getListComment() {
        return listComment;
    }

    public void setListComment(List<Comment> listComment) {
        this.listComment = listComment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
