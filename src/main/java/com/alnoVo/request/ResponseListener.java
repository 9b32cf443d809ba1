package com.alnoVo.request;

/**
 * 用于处理请求结果
 */
public interface ResponseListener {

    /**
     * 请求成功的结果
     */
    public void onSuccess(ProtoResult result);

    /**
     * 请求失败，通过ProtoResult在这里处理错误信息
     */
    public void onFailure(ProtoResult result);

    /**
     * 更新上传下载进度
     */
    public void onProgress(int what,int percent);
}
