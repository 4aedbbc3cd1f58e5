// Stand-in for the Qiniu upload SDK: a successful upload's answer, with the stored file's key and hash
// (the exception is set when the answer could not be read).
package com.qiniu.rs;

public class UploadCallRet extends CallRet {
    private final String key;
    private final String hash;

    public UploadCallRet(int statusCode, String response, String key, String hash, Exception exception) {
        super(statusCode, response, exception);
        this.key = key;
        this.hash = hash;
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }
}
