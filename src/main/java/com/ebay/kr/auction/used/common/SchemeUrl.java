/*
 * Splits an intent: URL into the address before #intent and the package named after it, or returns
 * null for any other URL. For example, intent:host/p#Intent;scheme=app;package=x.y;end becomes
 * {app:host/p, x.y}.
 */
package com.ebay.kr.auction.used.common;

public class SchemeUrl {
	public static String[] parseIntentUrl(String intentUrl) {
		// intent: URL을 {대상 URL, 패키지명}으로 파싱합니다. intent: URL이 아니면 null.
		
    	if (intentUrl.startsWith("intent:") ||
    		intentUrl.startsWith("Intent:")) {
    		
    		// #Intent is lowered first so that the split below works for either spelling.
    		if(intentUrl.indexOf("#Intent") >= 0) {
    			intentUrl = intentUrl.replace("#Intent", "#intent");
    		}
    		    		
    		String[] appData = intentUrl.split("#intent");
    		String urlStart = appData[0].replace("intent:", "");
    		
    	    String packageData = appData.length > 1 ? appData[1] : "";
    	    
    	    String[] datas = packageData.split(";");
    		String curKey;
    		String curValue;
    		
    		String targetPackage = "";
    		String scheme = "";
    		
    		for(int i=0;i<datas.length;i++) {
    			if(datas[i].equals("end")) {
    				continue;
    			}
    			String[] keyValue = datas[i].split("=");
    			
    			// Entries that are not exactly one key=value pair, such as a value that itself
    			// contains =, are skipped.
    			if(keyValue.length != 2) {
    				continue;
    			}   			
    			
    			curKey = keyValue[0];
    			curValue = keyValue[1];
    			
    			if(curKey.equals("package")) {
    				targetPackage = curValue;
    			} else if(curKey.equals("scheme")) {
    				scheme = curValue;
    			}
    		}
    		
    		String taregtValue = urlStart;
    		if(!scheme.equals("")) {
    			// Only the part of scheme before its first colon is put in front of the address.
    			taregtValue = scheme.split(":")[0] + ":" + urlStart;
    		}
	
    		return new String[]{ taregtValue,  targetPackage};
    	}	
		
		
		return null;		
	}
}
