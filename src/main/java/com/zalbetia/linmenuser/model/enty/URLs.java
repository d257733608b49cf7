/*
 * Stores ten page address strings, with no behaviour beyond storage and a readable string form.
 * Each field is public and also has a getter and a setter. Direct field writes and setter calls
 * therefore change the same value, and either route reads back what the other wrote.
 */
package com.zalbetia.linmenuser.model.enty;

public class URLs {

    /**
     * Because the fields are public, any code can replace a URL without going through its setter.
     * All ten start as null.
     */
    public String h5HomeUrl;
    public String h5OrderUrl;
    public String h5HelpUrl;//帮助中心
    public String h5SpecialDeclareUrl;
    public String h5AboutUsUrl;
    public String h5StoryUrl;
    public String h5RegAgreementUrl;
    /**
     * These last three names lack the Url suffix of the others, but they are stored and accessed
     * exactly the same way.
     */
    public String h5MallOrder;
    public String h5RealAuth;
    public String h5LiveVideoAgreement;


    public String getH5HomeUrl() {
        return h5HomeUrl;
    }

    public void setH5HomeUrl(String h5HomeUrl) {
        this.h5HomeUrl = h5HomeUrl;
    }

    public String getH5OrderUrl() {
        return h5OrderUrl;
    }

    public void setH5OrderUrl(String h5OrderUrl) {
        this.h5OrderUrl = h5OrderUrl;
    }

    public String getH5HelpUrl() {
        return h5HelpUrl;
    }

    public void setH5HelpUrl(String h5HelpUrl) {
        this.h5HelpUrl = h5HelpUrl;
    }

    public String getH5SpecialDeclareUrl() {
        return h5SpecialDeclareUrl;
    }

    public void setH5SpecialDeclareUrl(String h5SpecialDeclareUrl) {
        this.h5SpecialDeclareUrl = h5SpecialDeclareUrl;
    }

    public String getH5AboutUsUrl() {
        return h5AboutUsUrl;
    }

    public void setH5AboutUsUrl(String h5AboutUsUrl) {
        this.h5AboutUsUrl = h5AboutUsUrl;
    }

    public String getH5StoryUrl() {
        return h5StoryUrl;
    }

    public void setH5StoryUrl(String h5StoryUrl) {
        this.h5StoryUrl = h5StoryUrl;
    }

    public String getH5RegAgreementUrl() {
        return h5RegAgreementUrl;
    }

    public void setH5RegAgreementUrl(String h5RegAgreementUrl) {
        this.h5RegAgreementUrl = h5RegAgreementUrl;
    }

    public String getH5MallOrder() {
        return h5MallOrder;
    }

    public void setH5MallOrder(String h5MallOrder) {
        this.h5MallOrder = h5MallOrder;
    }

    public String getH5RealAuth() {
        return h5RealAuth;
    }

    public void setH5RealAuth(String h5RealAuth) {
        this.h5RealAuth = h5RealAuth;
    }

    public String getH5LiveVideoAgreement() {
        return h5LiveVideoAgreement;
    }

    public void setH5LiveVideoAgreement(String h5LiveVideoAgreement) {
        this.h5LiveVideoAgreement = h5LiveVideoAgreement;
    }

    /**
     * Builds one line listing all ten fields in declaration order, with each value wrapped in
     * single quotes. A null field prints as the text null inside the quotes, as in
     * h5HomeUrl='null', so an unset URL looks the same as the literal string "null".
     */
    @Override
    public String toString() {
        return "URLs{" +
                "h5HomeUrl='" + h5HomeUrl + '\'' +
                ", h5OrderUrl='" + h5OrderUrl + '\'' +
                ", h5HelpUrl='" + h5HelpUrl + '\'' +
                ", h5SpecialDeclareUrl='" + h5SpecialDeclareUrl + '\'' +
                ", h5AboutUsUrl='" + h5AboutUsUrl + '\'' +
                ", h5StoryUrl='" + h5StoryUrl + '\'' +
                ", h5RegAgreementUrl='" + h5RegAgreementUrl + '\'' +
                ", h5MallOrder='" + h5MallOrder + '\'' +
                ", h5RealAuth='" + h5RealAuth + '\'' +
                ", h5LiveVideoAgreement='" + h5LiveVideoAgreement + '\'' +
                '}';
    }
}
