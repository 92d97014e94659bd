// Stands in for the Qiyu customer-service SDK consult origin (com.qiyukf.unicorn.api.ConsultSource), not served by any registry.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
