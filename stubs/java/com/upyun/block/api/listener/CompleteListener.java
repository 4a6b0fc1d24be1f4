package com.upyun.block.api.listener;

/**
 * Stand-in for the UpYun block upload SDK (com.upyun.block.api) listener.CompleteListener, which no registry here serves.
 * Written from its callers (com.dallerio.util.upyuntools.UpYunTool, UpYunUpLoadTask): told once an upload ends.
 */
public interface CompleteListener {

    /**
     * @param isComplete 是否上传成功
     * @param result     成功时为远程路径
     * @param error      失败时的原因
     */
    void result(boolean isComplete, String result, String error);
}
