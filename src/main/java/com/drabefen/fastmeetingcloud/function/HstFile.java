/*
 * Writes crash text and log lines into a crash folder on external storage. The constructor creates
 * the root folder when storage is mounted. writeCranshFile puts each error into its own file,
 * named by time of day, inside a folder for the current date, and returns the file's path.
 * writeLogToFile appends timestamped lines to one log file in the root. Both methods check the
 * mount state again before writing and swallow exceptions.
 */
package com.drabefen.fastmeetingcloud.function;

import android.os.Environment;
import android.util.Log;

import com.drabefen.fastmeetingcloud.util.SDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description 日志管理类
 */
public class HstFile 
{

	private String TAG="CrashFile";
	private  static  String dir = SDUtils.FSMEETING_DIR
			+ File.separator
			+ "crash";
	/**
	 * Computed once, when the class loads, from the external storage path plus dir.
	 */
	public  static String rootPath =Environment.getExternalStorageDirectory().getPath() + dir;
	/**
	 * Set by initDir only when storage is mounted; both write methods create their files under it.
	 */
	private File rootFile;
	//设置日期格式
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA); 

	public HstFile(){
		initDir();
	}
	private void initDir() {
		 if(Environment.getExternalStorageState().
		   equals(android.os.Environment.MEDIA_MOUNTED)){
		  rootFile = new File(rootPath);
		  if(!rootFile.exists())
		   rootFile.mkdirs();
		 
		 }
	}
	
	//将错误信息写入文件
	public String writeCranshFile(String errorStr){
	    String filePath = null;
	    FileOutputStream fos = null;
	    try{
	        //获取当前时间并作为时间戳
	        String timestamp = getCurrentDay();
	        // Names use hour, minute and second only; a second write within the same second
	        // replaces the earlier file, since the stream is opened without append.
	        String fileName = getCurrentTime() + ".txt";
	    	Log.v(TAG, "Environment.getExternalStorageState()="+Environment.getExternalStorageState());
	        //判断SD卡是否已挂载
	        if (
	         Environment.getExternalStorageState().equals(
	           android.os.Environment.MEDIA_MOUNTED)){

	            File dir = new File(rootFile, timestamp);
	            if (!dir.exists()) {
	                dir.mkdirs();
	            }
	            
	            filePath = dir.getAbsolutePath()+File.separator + fileName;
	            fos = new FileOutputStream(filePath);
	            fos.write(errorStr.toString().getBytes());
	        }
	        Log.e(TAG, "错误"+errorStr.toString());
	    }catch(Exception e){
	        Log.e(TAG, "an error occured while writing file...", e);
	    } finally{
	        try {
	            if (fos != null) {
	                fos.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return filePath;
	}
	
	//在SDcard写日志记录
	public void writeLogToFile(String str){
		try {

			if (Environment.getExternalStorageState().equals(

					android.os.Environment.MEDIA_MOUNTED)) {

				// One shared file that every call appends to.
				File dirsFile = new File(rootFile, "日志记录.txt");

				// The true argument appends; try-with-resources closes the writer even if write
				// throws.
				try (FileWriter fw = new FileWriter(dirsFile.getAbsoluteFile(), true)) {
				// A null string writes nothing, though the writer has already opened or created
				// the file.
				if (str != null) {

					String date = formatter.format(new Date());

					str = date + ":" + str;

					// Entries are separated by a carriage return only.
					fw.write(str + "\r");

				}
				}

			}
		} catch (Exception e) {

		}
	}
	

	/**
	 * Calendar.MONTH counts from 0, hence the +1; a raw value of 2 becomes "3", then getNumber
	 * makes "03".
	 */
	private String getCurrentDay(){
	    Calendar cal = Calendar.getInstance();
	    String year = cal.get(Calendar.YEAR)+"";
	    String month = cal.get(Calendar.MONTH)+1+"";
	    String day =cal.get(Calendar.DAY_OF_MONTH)+"";
	    return year+"-"+getNumber(Integer.valueOf(month))+"-"+getNumber(Integer.valueOf(day));
	}
	private String getCurrentTime(){
	    Calendar cal = Calendar.getInstance();
	    // HOUR_OF_DAY gives the 24-hour value, so afternoon files sort after morning ones.
	    String hour =cal.get(Calendar.HOUR_OF_DAY)+"";
	    String minute = cal.get(Calendar.MINUTE)+"";
	    String second =cal.get(Calendar.SECOND)+"";
	    return getNumber(Integer.valueOf(hour))+"-"+getNumber(Integer.valueOf(minute))+"-"+getNumber(Integer.valueOf(second));
	}
	/**
	 * Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
	 */
	public String  getNumber(int number){
		if(number>=10){
			return number+"";
		}
		else{
			return "0"+number;
		}
	}

}
