/*
 * Reads a text file from the app's assets and returns its lines joined with no separator, so line
 * breaks are dropped from the result.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取Assets文件夹中 config.xml 文件的内容
 */
public class AssetsUtil {

    public static String getAssertFile(Context context ,String str){
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader in = null;
        try {
            // Reader 可替换为其他读取方式的抽象类
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(str));

            in = new BufferedReader(inputStreamReader);
            String line = null;
            while((line = in.readLine()) != null){
                stringBuilder.append(line);
            }
            in.close();
        }catch(Exception e){
            // On any failure, such as a missing asset, it logs the error and returns whatever was
            // read so far, which is empty if the open itself failed.
            Log.e("AssetsUtil", "Failed to read asset: " + str, e);
        }finally{
            try{

                if(in != null){
                    // Also reached when reading threw before the close in the try block; closing a
                    // BufferedReader a second time has no effect.
                    in.close();
                }
            }catch(Exception e){

            }
        }

        return stringBuilder.toString();


    }




}
