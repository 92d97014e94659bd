/*
 * Holds one search label text, with a plain getter and setter and no checks.
 */
package com.dranorex.jiangzao.search.entity;

public class SearchLable {
    private String labelContent;

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }
}
