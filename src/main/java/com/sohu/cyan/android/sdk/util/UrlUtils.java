/*
 * Percent-encodes a string as UTF-8 with spaces as %20, '*' as %2A and '~' left literal, by
 * rewriting the output of URLEncoder.
 */
package com.sohu.cyan.android.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
    public static String urlEncode(String src){
        String result=null;
        try {
            result=URLEncoder.encode(src,"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // For example, "a b*~" comes back from URLEncoder as "a+b*%7E" and is rewritten here to
        // "a%20b%2A~".
        StringBuffer sb=new StringBuffer(result.length());
        for (int i = 0; i < result.length(); i++){
            char c=result.charAt(i);
            if (c=='*'){
                sb.append("%2A");
            }else if (c=='+'){
                sb.append("%20");
            }else if (c=='%'&& i+1 < result.length() && result.charAt(i+1)=='7' && result.charAt(i+2)=='E'){
                sb.append('~');
                i+=2;
            }else{
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
