/*
 * Provides string, time, locale and internal-storage file helpers. Errors are caught and written
 * to the shared OutputLog as debug lines, so callers get null or an unwritten file instead of an
 * exception. loadText reads back what saveText writes, except that every line it returns ends in a
 * newline.
 */
package com.zaltenex.sichuan.common;

import android.app.Activity;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SisenshoUtility {
	/** log */
	private	static OutputLog log = new OutputLog();

	public String trimUni(String str){
		String ret = str;
		if (ret != null && ret.length() != 0) {
			int len = ret.length();
			int st = 0;
			char[] val = ret.toCharArray();
			while((st < len) && (val[st] <= ' ' || val[st] == '\u3000')){
				st++;
			}
			while((st < len) && (val[len - 1] <= ' ' || val[len - 1] == '\u3000')){
				len--;
			}
			// A new string is made only when something was cut off. An all-blank input leaves st
			// equal to len and returns "".
			if ((st > 0) || (len < ret.length())) {
				ret = ret.substring(st, len);
			}
		}
		return ret;
	}
	public String bool2OnOff(boolean flag){
		return flag ? "on" : "off";
	}
	public String encodeUTF8(String value){
		String ret = null;
		try {
			// On failure ret stays null, so callers must check for null.
			ret = URLEncoder.encode(value, "UTF-8");
		}catch (Exception e){
			log.logD("encodeUTF8() URLEncoder.encode() ERROR");
		}
		return ret;
	}
	public String getCurrentDateTime(){
		Date date = new Date();
		// kk is the 1–24 hour field, so midnight prints as 24:00:00 rather than 00:00:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
		TimeZone timeZone = TimeZone.getDefault();
		sdf.setTimeZone(timeZone);
		return sdf.format(date);
	}
	public String milli2DateString(long milli){
		//Date型に変換する
		Date date = new Date(milli);
		// Formatting in GMT makes a millisecond count read as elapsed time: 3723000 becomes
		// "01:02:03". Only HH is shown, so 25 hours (90000000) shows as "01:00:00".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		TimeZone gmt = TimeZone.getTimeZone("GMT");
		//タイムゾーンをGMTに指定
		format.setTimeZone(gmt);
		//  変換する
		String stringDate = format.format(date);
		return stringDate;
	}
	/**
	 * ロケールを設定する。
	 * ロケールを設定すると、実行中の全アクティビティに反映される。
	 * @param activity
	 * @param language "en" "ja"
	 */
	public void setLocale(Activity activity, String language) {
		Locale locale = new Locale(language);
		// This also changes the process-wide default locale, so later locale-sensitive formatting
		// follows it.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		activity.getResources().updateConfiguration(config, null);
    }

	/**
	 * read text from file
	 * @param activity
	 * @param file
	 */
	//internal storage
	public String loadText(Activity activity, String file){
		BufferedReader br = null;
        StringBuilder buf = new StringBuilder();
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it is
            // caught and the method returns null.
            InputStream iStream = activity.openFileInput(file);
            br = new BufferedReader(new InputStreamReader(iStream));

            //   読み込み用のString
            String readLine;
            //   行末が来るまで読み込む
            while ((readLine = br.readLine()) != null) {
            	//   文字列を追加する
            	buf.append(readLine + "\n");
            }
        } catch (IOException e) {
        	log.logD("loadText() IOException ERROR");
        }finally{
	    	try {
				if(br != null) br.close();
			} catch (IOException e) {
	        	log.logD("loadText() IOException ERROR");
			}
        }
		// toString never gives null, so in practice only an empty or unreadable file returns null.
		return (buf.toString() == null || buf.toString().length() == 0 ? null : buf.toString());
	}
	/**
	 * save text to file
	 * @param activity
	 * @param file
	 * @param text
	 */
	//internal storage
	public void saveText(Activity activity, String file, String text){
		BufferedWriter bw = null;
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending. Both this writer and
			// loadText's reader use the platform default charset, so the two stay consistent.
			OutputStream os = activity.openFileOutput(file, Activity.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(os));
			bw.append(text);
		}catch (IOException e) {
			log.logD("saveText() IOException ERROR");
		}finally{
	    	try {
				// Closing the writer flushes its buffer, so without this close the text could stay
				// unwritten.
				if(bw != null) bw.close();
			} catch (IOException e) {
				log.logD("saveText() IOException ERROR");
			}
        }
	}
}
