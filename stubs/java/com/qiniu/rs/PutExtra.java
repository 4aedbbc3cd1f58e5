// Stand-in for the Qiniu upload SDK: extra upload parameters, sent along with the file.
package com.qiniu.rs;

import java.util.HashMap;

public class PutExtra {
    public HashMap<String, String> params = new HashMap<String, String>();
}
