/*
 * Static helpers for UTF-8 URL encoding and decoding, for turning a JSONObject into an
 * application/x-www-form-urlencoded request body, and for shortening counts to K or M.
 */
package com.evsavik.app.texty;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Iterator;

import org.json.JSONObject;

class HandleOperations {
    public static String encodeToUrl(String text){
        // Stays empty if the charset is rejected, so callers get "" rather than an exception.
        String encodedvalue="";
        try {
            encodedvalue = URLEncoder.encode(text, "UTF-8");
        }
        catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return encodedvalue;
    }
    public static String decodeFromUrl(String text){
        String decodedvalue="";
        try {
            decodedvalue = URLDecoder.decode(text, "UTF-8");
        }
        catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return decodedvalue;
    }

    /**
     * Pairs follow the key order of the JSONObject iterator, and values go through toString:
     * {"a":"x y","b":2} gives a=x+y&b=2.
     */
    public static String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while(itr.hasNext()){
            String key= itr.next();
            Object value = params.get(key);
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }
    static String formatCount(int count){
        String suffix = "";
        float val = count;
        // Thresholds are strict: 1000 stays unscaled, 1500 becomes 1.5K and 1234567 becomes 1.23M.
        if(count>1000000){
            suffix = "M";
            val = count/1000000F;
        }
        else if(count>1000){
            suffix = "K";
            val = count/1000F;
        }
        // The formatter uses the default locale, so decimal and grouping separators vary by
        // device, e.g. 1,000 in English.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(2);
        return formatter.format(val)+suffix;
    }
}
