// Stand-in for the Qiniu upload SDK: a running upload (its background thread).
package com.qiniu.rs;

public class UploadTaskExecutor {
    private final Thread thread;

    public UploadTaskExecutor(Thread thread) {
        this.thread = thread;
    }
}
