package com.alnoVo.share;

import java.io.Serializable;

/**
 * What is shared: a web page (title, summary, address) or a picture, with the image shown beside
 * it. Travels between screens as a Serializable extra.
 */
public class ShareContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ShareType {
        ST_PIC,
        ST_WEBPAGE
    }

    private ShareType mType = ShareType.ST_WEBPAGE;
    private String mTitle = "";
    private String mSummary = "";
    private String mUrl = "";
    private String mCopyText = "";
    private String mImagePath = "";

    public void setShareType(ShareType type) {
        mType = type;
    }

    public ShareType getType() {
        return mType;
    }

    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
    }

    /** The page's title; the same field as setTitle. */
    public void setWebTitle(String title) {
        setTitle(title);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContent(String content) {
        mSummary = content == null ? "" : content;
    }

    /** The text Weibo posts with the page; the same field as the summary. */
    public void setWeiboContent(String content) {
        setContent(content);
    }

    public String getSummary() {
        return mSummary;
    }

    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTargetUrl() {
        return mUrl;
    }

    public void setLinkContent(String linkContent) {
        mCopyText = linkContent == null ? "" : linkContent;
    }

    /** The text "copy link" puts on the clipboard; the bare address when none was set. */
    public String getCopyText() {
        return mCopyText.length() > 0 ? mCopyText : mUrl;
    }

    /** The image shared with the content (a picture, or the logo beside a page). */
    public void setLogoPath(String path) {
        mImagePath = path == null ? "" : path;
    }

    public String getLogoPath() {
        return mImagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }

    /** The name shown under the QR code: the title. */
    public String getQrName() {
        return mTitle;
    }
}
