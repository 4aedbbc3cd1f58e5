// Stand-in for the Umeng social SDK: its log switch (this stand-in logs nothing either way).
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;
}
