/*
 * Downloads offline map data in the background, one city or province at a time, and reports each
 * state change through one listener while saving it with MapJni.saveInfo. Callers use
 * downloadByName, pause, remove and update by name. These add to or trim mDownloadQueue, or, for
 * the item already in progress, post a pause or remove request that the worker thread checks
 * between reads. The worker takes the head of the queue, asks MapJni for its data file list,
 * fetches the matching download URLs from the offline service, and then streams each file to the
 * save directory using HTTP range resumption. The queue is guarded by its own monitor, the request
 * flag by mReqLock, and the worker sleeps on its own monitor until notified.
 */
package com.obnofen.internal.mapcore.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obnofen.api.maps.MapException;
import com.obnofen.internal.driver.base.HttpTool;
import com.obnofen.internal.driver.base.HttpsPost;
import com.obnofen.internal.driver.broadcastReceiver.NetWorkMonitorReceiver;
import com.obnofen.internal.mapcore.MapCore;
import com.obnofen.internal.mapcore.MapJni;
import com.obnofen.internal.mapcore.offlinemap.entity.CityInfo;
import com.obnofen.internal.mapcore.offlinemap.entity.MapdataInfo;
import com.obnofen.internal.mapcore.offlinemap.entity.ObjectInfo;
import com.obnofen.internal.mapcore.offlinemap.entity.ProvinceInfo;
import com.obnofen.internal.maps.KMapInitializer;
import com.obnofen.internal.services.rtic.ByteHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Only the first getInstance(context, listener) call builds an instance, and its constructor
 * starts the single worker thread, so all downloads share one queue and one request flag.
 */
public class DownloadInstance {

  public static final String TAG = "com.obnofen.internal.mapcore.offlinemap.DownloadInstance";

  public static DownloadInstance instance;
  private static Context mContext;
  /**
   * Each getInstance(context, listener) call replaces this, and it is used from both the worker
   * thread and caller threads, so callbacks go to whichever listener was registered last.
   */
  private static OnDownloadStatusChangedListener mDownloadStatusChangedListener;

  public static Integer OfflineDataLock = 0;


  /**
   * 枚举：版本更新状态
   */
  public enum VERSION_STATE {
    OK_DOWNLOAD, //可以下载
    OK_UPDATE, //不可以下载继续更新
    UPDATE_APP //不可以更新数据，去更新app
  }

  public static VERSION_STATE VERSION_STATE_2 = VERSION_STATE.OK_DOWNLOAD;

  public static final int READ_BUFFER = 1024 * 1024 * 5;

  /**
   * Pending command for the item the worker is downloading right now; REQ_NULL means carry on.
   */
  public enum DOWNLOAD_REQ {
    REQ_NULL,
    REQ_PAUSE,
    REQ_REMOVE//作为一个删除条件的判断回调
  }

  /**
   * Items in state 3 waiting for the worker, in FIFO order; callers lock this list's monitor
   * before reading or changing it.
   */
  public ArrayList<ObjectInfo> mDownloadQueue = new ArrayList<ObjectInfo>();
  private DownloadThread mDownloadThread = new DownloadThread();

  /**
   * Consumer side of the queue: it handles one ObjectInfo at a time and records it in mCurInfo, so
   * callers can tell whether a pause or remove must go through request() instead of the queue.
   */
  class DownloadThread extends Thread {
    private String strURL = MapJni.getOfflineURL(new byte[10]);
    private String version = MapCore.getSDKVersion();

    /**
     * Reset to REQ_NULL before each item starts, so a pause or remove posted for one item does not
     * carry over to the next; until then a posted request stays set, and judgeReq keeps returning
     * true.
     */
    private DOWNLOAD_REQ mCurReq = DOWNLOAD_REQ.REQ_NULL;
    private final Object mReqLock = new Object();
    /**
     * The item being downloaded, or null while idle; isInfoDownloading compares its adCode to
     * decide whether an item is in progress.
     */
    ObjectInfo mCurInfo = null;

    public void request(DOWNLOAD_REQ req){

      synchronized (mReqLock){
        mCurReq = req;
      }
    }
    /**
     * Loops forever: it waits while the queue is empty, otherwise it removes the head, marks it
     * downloading, clears any stale request and downloads all of its files.
     */
    public void run() {
      while(true) {

        boolean isEmpty;
        synchronized (mDownloadQueue) {
          isEmpty = mDownloadQueue.isEmpty();
        }
        if ( isEmpty){
          try {
            // The queue is checked again while holding this thread's monitor because producers add
            // to the queue first and then notify under this same monitor. If an add slips in
            // between the two checks, the thread does not wait. If it comes later, the notify
            // cannot run until wait() has released the monitor, so no wake-up is lost.
            synchronized (this) {
              synchronized (mDownloadQueue) {
                isEmpty = mDownloadQueue.isEmpty();
              }
              if (isEmpty) {
                wait();
              }
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          // After waking or being interrupted, control goes back to the top and re-reads the queue
          // rather than assuming an item is there.
          continue;
        }
        ObjectInfo info;
        synchronized (mDownloadQueue){
          info = mDownloadQueue.remove(0);
        }

        info.setState(1);//正在下载状态

        mCurInfo = info;

        // The state-1 change is saved and reported before any network work, so listeners see the
        // item as downloading at once.
        MapJni.saveInfo(info);
        mDownloadStatusChangedListener.onDownload(info);
        request(DOWNLOAD_REQ.REQ_NULL);
        downloadFile(info);
        mCurInfo = null;

      }

    }
    /**
     * Data file codes of 0 or below, or of 10000 and above, count as shared files, and download()
     * is told not to record their progress. Example: code 110000 returns true, while code 1101
     * returns false.
     */
    private boolean isCityShareFile(MapdataInfo info) {
      int code = info.getCode();
      if (code>=10000 || code<=0) {
        return true;
      }
      return false;
    }
    /**
     * Set by download() to the file just written; downloadFile parses that path after each
     * successful file.
     */
    private File saveFile = null;

    /**
     * Provinces and cities ask MapJni for different file lists. Each file is paired by index with
     * a URL from parseUrl, so an empty list, or a URL count that differs from the file count,
     * pauses the item without downloading anything.
     */
    private  void   downloadFile(ObjectInfo info) {
      ArrayList<MapdataInfo> fileList = null;
      if(info instanceof ProvinceInfo){
        fileList = MapJni.getDownloadinfoByprovincename(info.getName());
      }
      if (info instanceof CityInfo){
        fileList = MapJni.getDownloadinfoByname(info.getName());
      }
      android.util.Log.i(TAG, "fileListSize:"+(fileList == null ? 0 : fileList.size()));
      if (fileList == null || fileList.size() == 0) {
        DownloadInstance.this.pauseObjectInfo(info);
        return;
      }
      ArrayList<String> urlList = parseUrl(fileList);
      if(urlList == null || urlList.size() != fileList.size()){
        DownloadInstance.this.pauseObjectInfo(info);
        return;
      }

      int index = 0;
      boolean bError = false;
      boolean bSuccess = true;
      for(MapdataInfo mapdataInfo : fileList){
        android.util.Log.i(TAG, "request Remove5");
        // A pause or remove posted while the previous file was running takes effect here, before
        // the next file starts.
        if(judgeReq(info)) {
          return;
        }
        if (!bSuccess) {
          return;
        }
        bSuccess = download(info,mapdataInfo,urlList.get(index),!isCityShareFile(mapdataInfo));
        if(!bSuccess){
          bError = true;
          break;
        }
        //最后一个文件下载完成
        if (index == urlList.size()-1) {
          // When the last file is finished, the item moves through states 4 and 5, each saved and
          // reported, before the parse below runs on that file.
          info.setState(4);//正在解压
          MapJni.saveInfo(info);
          mDownloadStatusChangedListener.onDownload(info);
          info.setState(5);//已下载，正在安装
          MapJni.saveInfo(info);
          mDownloadStatusChangedListener.onDownload(info);
        }

        // Each file is handed to MapJni.parserMapfile with its level as soon as it is on disk, so
        // earlier files are parsed even if a later one fails.
        MapJni.parserMapfile(saveFile.getAbsolutePath(), mapdataInfo.getLevel());

        android.util.Log.i(TAG,"infoAdCode:"+info.getAdCode() + " i:" + index+"/"+fileList.size()+"mapdataInfo:"+mapdataInfo.getSize());
        index++;
      }
      android.util.Log.i(TAG, "request Remove6" + mCurReq);

      // The item is marked complete (state 6, with its download size set to the total file size)
      // only if every file succeeded and no pause or remove is pending; judgeReq here may itself
      // pause or remove the item.
      if (bError==false && judgeReq(info) ==false && bSuccess) {
        info.setDownloadsize(info.getFilesize());
        info.setState(6);//已下载完成状态
        MapJni.saveInfo(info);
        mDownloadStatusChangedListener.onDownload(info);
      }

    }

    /**
     * Builds a JSON request that carries the key, package name and signing SHA-1 from
     * KMapInitializer plus the SDK version. The request is appended to the offline URL, and the
     * binary reply is parsed into one URL per file; a null or empty reply returns null.
     */
    private ArrayList<String> parseUrl( ArrayList<MapdataInfo> fileList){
      String req = null;
      ArrayList<String> urlList = new ArrayList<>();

      MapdataInfo info  = fileList.get(0);
      String STR_KEY = KMapInitializer.STR_KEY;
      String STR_PACKAGE_NAME = KMapInitializer.STR_PACKAGE_NAME;
      String STR_SHA1 = KMapInitializer.STR_SHA1;

      // Code 1000 uses functype 1 with no codes and yields a single URL, so for it downloadFile
      // only proceeds when the file list has exactly one entry.
      if (info.getCode() == 1000) {
        req = String.format("{\"auth\":{\"key\":\"%s\",\"service\":\"1\",\"user\":{\"type\":\"android\",\"android\":{\"package_name\":\"%s\",\"signature_sha1\":\"%s\"}},\"flow\":0},\"data\":{\"ver\":\"%s\",\"type\":\"offline\",\"func\":\"getOfflineFileUrl\",\"reqinfo\":{\"functype\":1}}}", STR_KEY, STR_PACKAGE_NAME, STR_SHA1, version);
      } else {
        req=getRealUrlList(fileList);
      }

      String url = strURL+"&"+req;

      byte[] bRes =   HttpTool.GetMapData(url,false);
      if ( bRes == null || bRes.length == 0) {
        return null;
      }

      // The first four bytes hold the service version. Example: an int of 0x01000200 gives
      // bigVersion 1 and remainingVersion 2, so strVersion is "1.2". The low two bytes are swapped
      // to form the minor number, and bits 16 to 23 move into bits 8 to 15 of the major number.
      int version = ByteHelper.byteArray2Int(bRes,0);
      int bigVersion = (version &  0xFF000000) >>24 |  (version & 0x00FF0000) >>8 ;
      int remainingVersion = ((version &  0x000000FF) << 8) | ((version & 0x0000FF00) >> 8);
      String strVersion = String.valueOf(bigVersion) + "." + String.valueOf(remainingVersion);

      // A version that differs from UpdateThread.SERVICE_NUMBER is passed to
      // UpdateThread.checkVersion; the URLs are parsed and returned either way.
      if(!strVersion.equals(UpdateThread.SERVICE_NUMBER)) {
        UpdateThread.checkVersion(strVersion, UpdateThread.SERVICE_NUMBER);
      }
      // Byte 4 is the entry count, read as a signed byte, and entries start at offset 5.
      byte length = bRes[4];
      int offset = 5;
      if (info.getCode() != 1000) {
        for (int i = 0; i < length; i++) {

          // Each entry is a two-byte length followed by that many bytes of URL text. The length
          // bytes are placed swapped into the low half of a four-byte buffer before conversion,
          // and the offset then moves past both parts. For example, an entry at offset 5 with
          // length 20 leaves the next entry at 27.
          byte[] dwPoiLenBuffer = new byte[4];
          dwPoiLenBuffer[2] = bRes[offset + 1];
          dwPoiLenBuffer[3] = bRes[offset];
          int len = WebServiceUtil.byteArrayToInt(dwPoiLenBuffer);

          String filePath = new String(bRes, offset + 2, len);
          offset += 2 + len;


          urlList.add(filePath);
        }
      } else {
        // For code 1000, everything from index 4 to the end becomes the one URL, so the byte at
        // index 4 is part of the string here.
        String filePath = new String(bRes, offset-1, bRes.length - (offset -1));
        urlList.add(filePath);
      }

      android.util.Log.i(TAG, "urlListSize:"+ urlList.size());
      for(int i = 0 ; i < urlList.size() ; i ++){
        android.util.Log.i(TAG, "urlList :"+ urlList.get(i));
      }
      return urlList;

    }

    /**
     * Level-2 files supply the citycode, and level-3 files supply a comma-separated meshcode list;
     * other levels are ignored. If any level-2 file is present the request uses functype 2,
     * otherwise it uses functype 3 with citycode 0. For example, two level-3 files give
     * "meshcode":[a,b] from their converted codes.
     */
    private String getRealUrlList (ArrayList<MapdataInfo> fileList) {
      StringBuilder cityCodes = new StringBuilder("");
      StringBuilder meshCodes = new StringBuilder("");

      boolean isCity = false;
      for(MapdataInfo mapdataInfo : fileList){
        android.util.Log.v(TAG, "info.getCode() = " + mapdataInfo.getCode());
        if (mapdataInfo.getLevel()==2) {
          isCity = true;
          cityCodes.append(MapJni.UInt32ToInt64(mapdataInfo.getCode()));
        } else if (mapdataInfo.getLevel()==3) {
          long meshCode = MapJni.UInt32ToInt64(mapdataInfo.getCode());
          if (meshCodes.length() == 0) {
            meshCodes.append( meshCode);
          } else {
            meshCodes.append(","+meshCode);
          }
        }
      }
      String req=null;
      String STR_KEY = KMapInitializer.STR_KEY;
      String STR_PACKAGE_NAME = KMapInitializer.STR_PACKAGE_NAME;
      String STR_SHA1 = KMapInitializer.STR_SHA1;
      if (isCity) {
        req = String.format("{\"auth\":{\"key\":\"%s\",\"service\":\"1\",\"user\":{\"type\":\"android\",\"android\":{\"package_name\":\"%s\",\"signature_sha1\":\"%s\"}},\"flow\":0},\"data\":{\"ver\":\""+version+"\",\"type\":\"offline\",\"func\":\"getOfflineFileUrl\",\"reqinfo\":{\"functype\":2,\"citycode\":"+cityCodes+",\"meshcode\":["+meshCodes+"]}}}",
                STR_KEY, STR_PACKAGE_NAME, STR_SHA1);
      } else {
        req = String.format("{\"auth\":{\"key\":\"%s\",\"service\":\"1\",\"user\":{\"type\":\"android\",\"android\":{\"package_name\":\"%s\",\"signature_sha1\":\"%s\"}},\"flow\":0},\"data\":{\"ver\":\""+version+"\",\"type\":\"offline\",\"func\":\"getOfflineFileUrl\",\"reqinfo\":{\"functype\":3,\"citycode\":0,\"meshcode\":["+meshCodes+"]}}}",
                STR_KEY, STR_PACKAGE_NAME, STR_SHA1);
      }
      return req;
    }


    /**
     * Streams one file into the save directory and returns true only when the stream ends
     * normally. It returns false when a pause or remove is pending, when a write fails, or on a
     * connection error. A timeout puts the item back at the head of the queue, while other I/O
     * errors pause the item and empty the queue.
     */
    private boolean download( ObjectInfo info, MapdataInfo mapdataInfo, final String fileUrl, boolean bNeedChageSate) {
      HttpURLConnection conn = null;
      InputStream inStream = null;
      long downLoadSize =  0;
      final int BUFFER = 5 * 1024 * 1024;
      int dataSize = 0;
      FileOutputStream fos = null;
      try {
        Log.i("download", "offline url: " + fileUrl);
        URL url = new URL(fileUrl);
        if (fileUrl.startsWith("https")) {
          try {
            HttpsPost.initHttpsURLConnection();
          } catch (Exception e) {
            Log.e("download", "offline " + e.toString());
          }
        }
        conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is 5 s and the read timeout 10 s; a read timeout arrives as
        // SocketTimeoutException and takes the retry path below.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept-Language",
            "zh-CN");
        conn.setRequestProperty("Referer", url.toString());
        conn.setRequestProperty("Charset", "UTF-8");
        Log.i("downLoadInfo", " download name:"+info.getName() +" Range:" +mapdataInfo.getDownloadsize());
        // Asks only for the bytes after this file's stored download size, so an earlier partial
        // file can be continued.
        conn.setRequestProperty("Range", "bytes=" + mapdataInfo.getDownloadsize() + "-");
        int fileSize = conn.getContentLength();
        // Any status other than 200 is taken to mean a range came back, so the file is appended
        // to. A 200 means the whole file came back, so the file is overwritten and counting starts
        // at 0. Example: with 3000 bytes stored, a 206 reply with content length 7000 gives a
        // recorded size of 10000.
        boolean bAppend = conn.getResponseCode() != HttpURLConnection.HTTP_OK;
        // 断点续传：从已下载的大小开始累计
        downLoadSize = bAppend ? MapJni.UInt32ToInt64(mapdataInfo.getDownloadsize()) : 0;
        long sum = fileSize + downLoadSize;
        mapdataInfo.setSize((int) sum);
        Log.v(TAG, " totalsize ==== " +sum);
        conn.connect();
        // The local file name is the URL text after its last slash, and that name is also stored
        // as the file's path.
        File storePath = getDefaultSavePath();
        int length = fileUrl.length();
        String fileName = fileUrl.substring(
            fileUrl.lastIndexOf("/") + 1, length);
        mapdataInfo.setPath(fileName);
        saveFile = new File(storePath, fileName);

        try {
          fos = new FileOutputStream(saveFile,bAppend);
        } catch (Exception e) {
          e.printStackTrace();
          mDownloadStatusChangedListener.onError(new MapException("不可写入异常"));
          fos = null;
        }
        inStream = conn.getInputStream();
        byte[] buffer = new byte[BUFFER];
        int offset;

        if (!saveFile.exists()) {
          saveFile.createNewFile();
        }
        long oldtime = 0;
        // The pending request is checked before each chunk is written, so a pause or remove takes
        // effect within one read.
        while ((offset = (inStream.read(buffer, 0, buffer.length))) != -1) {

          if (judgeReq(info)){
            mCurInfo = null;
            return false;
          }

          try {
            fos.write(buffer, 0, offset);
            downLoadSize += offset;
            dataSize += offset;
            Log.i(TAG, "objInfo: offset:" + offset + " dlSize:" + downLoadSize + " buffer.length:" + buffer.length);

            long curtime = System.currentTimeMillis();
            // Progress is saved at most every two seconds. dataSize holds the bytes read since the
            // last save and is added to the item total, while the file's own size is set to the
            // running downLoadSize. Because oldtime starts at 0, the first chunk always triggers a
            // save.
            if (curtime - oldtime > 2000 && bNeedChageSate) {
              info.setDownloadsize(info.getDownloadsize() + dataSize);
              info.setState(1);//正在下载
              MapJni.saveInfo(info);
              mapdataInfo.setDownloadsize((int) downLoadSize);
              MapJni.setMapdatainfo(mapdataInfo);
              mDownloadStatusChangedListener.onDownload(info);

              oldtime = System.currentTimeMillis();
              dataSize = 0;
            }
          } catch (Exception e) {
            e.printStackTrace();
            if (dataSize > 0 && bNeedChageSate) {
              info.setDownloadsize(info.getDownloadsize() + dataSize);
              MapJni.saveInfo(info);
              mapdataInfo.setDownloadsize((int) downLoadSize);
              MapJni.setMapdatainfo(mapdataInfo);
            }
            mDownloadStatusChangedListener.onDownload(info);
            mDownloadStatusChangedListener.onError(new MapException("输入输出异常"));
            pauseObjectInfo(info);
            getNetError();
            judgeReq(info);
            return false;
          }
        }
        // Bytes read since the last timed save are added here, so the stored totals match the file
        // on disk.
        if (dataSize > 0 && bNeedChageSate) {
          info.setDownloadsize(info.getDownloadsize() + dataSize);
          MapJni.saveInfo(info);
          mapdataInfo.setDownloadsize((int) downLoadSize);
          MapJni.setMapdatainfo(mapdataInfo);
        }
        return true;

      } catch (IOException e) {
        e.printStackTrace();
        mDownloadStatusChangedListener.onError(new MapException("http连接失败"));

        if (dataSize > 0 && bNeedChageSate) {
          info.setDownloadsize(info.getDownloadsize() + dataSize);
          MapJni.saveInfo(info);
          mapdataInfo.setDownloadsize((int) downLoadSize);
          MapJni.setMapdatainfo(mapdataInfo);
        }

        // Copying the queue, clearing it and then adding the item puts the item at index 0 while
        // the others keep their order.
        if(e instanceof SocketTimeoutException){
          // 超时则把当前任务放回队首重试
          synchronized (mDownloadQueue){
            ArrayList<ObjectInfo> tmpList = new ArrayList<ObjectInfo>(mDownloadQueue);
            mDownloadQueue.clear();
            mDownloadQueue.add(info);
            mDownloadQueue.addAll(tmpList);
          }
        } else {
          // Any other I/O error pauses this item and every queued item, so nothing more starts
          // until it is requested again.
          DownloadInstance.this.pauseObjectInfo(info);
          DownloadInstance.this.getNetError();
        }

        judgeReq(info);
        return false;

      } finally {

        // Runs on every exit, including the early returns. The output stream is flushed and
        // closed, and this file's download size is saved unless a remove is pending or the file is
        // a shared file.
        try {
          if (fos != null) {
            fos.flush();
            fos.close();
          }

          if(mCurReq != DOWNLOAD_REQ.REQ_REMOVE && bNeedChageSate ){
            mapdataInfo.setDownloadsize((int) downLoadSize);
            MapJni.setMapdatainfo(mapdataInfo);
          }

          // 在单独线程中断开连接并关闭输入流
          mConn = conn;
          mInStream = inStream;
          Runnable runnable = new Runnable() {
            @Override
            public void run() {
              HttpURLConnection tmpConn = mConn;
              InputStream tmpInStream = mInStream;
              if (tmpConn != null) {
                tmpConn.disconnect();
              }
              if (tmpInStream != null) {
                try {
                  tmpInStream.close();
                  Log.v(TAG, "mThreadInStream.close");
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
          };
          // The download loop goes on without waiting for the disconnect and close to finish.
          new Thread(runnable).start();
        } catch (Exception e2) {
          e2.printStackTrace();
        }
      }
    }

    /**
     * return bool -- true 不可继续， false 可以继续
     * 删除目标 返回true
     * 暂停该目标 返回true
     * 没有以上两种情况都认为可以继续下载 返回false
     */
    private boolean judgeReq (ObjectInfo info) {

      // Runs under mReqLock. On REQ_REMOVE the item is reset through removeObjectInfo unless its
      // state is already 0; on REQ_PAUSE it is paused. The request is not cleared here, so later
      // checks for the same item also return true.
      synchronized (mReqLock) {
        boolean bret = false;
        if ( mCurReq == DOWNLOAD_REQ.REQ_REMOVE) {

          android.util.Log.i(TAG, "request Remove3");
          if (info.getState() != 0) {
            DownloadInstance.this.removeObjectInfo(info);
          }
          bret =  true;
        } else if (mCurReq == DOWNLOAD_REQ.REQ_PAUSE) {
          DownloadInstance.this.pauseObjectInfo(info);
          bret = true;
        }

        return bret;
      }

    }
  }

  /**
   * Hand-off slots read by the cleanup thread that download() starts in its finally block.
   */
  private HttpURLConnection mConn = null;
  private InputStream mInStream = null;

  /**
   * The worker starts here and never leaves its loop.
   */
  private DownloadInstance(){
    mDownloadThread.start();
  }
  /**
   * Creates the instance on first use; later calls keep it but replace the listener and context.
   */
  public static DownloadInstance getInstance(Context context, OnDownloadStatusChangedListener listener) {
    if(instance == null){
      instance = new DownloadInstance();
    }
    mDownloadStatusChangedListener = listener;
    mContext = context;
    return instance;
  }
  /**
   * Returns null until the two-argument getInstance has been called.
   */
  public static DownloadInstance getInstance(){
    return instance;
  }

  public void onVersionUpdate(){
    mDownloadStatusChangedListener.onVersionUpdate();
  }
  /**
   * Looks the name up as a city first, and falls back to a province when no city is found or the
   * city's name is empty.
   */
  public ObjectInfo getInfoByName(String name) {
    ObjectInfo info = MapJni.getitemBycityname(name);
    if (info == null || info.getName().isEmpty()) {
      info = MapJni.getitemByprovincename(name);
    }

    return info;
  }

  /**
   * Matches by adCode rather than identity and returns the first matching index, or -1; callers
   * hold the queue monitor.
   */
  private int getIndexofQueue(ObjectInfo info) {
    for (int i = 0; i < mDownloadQueue.size(); ++i) {
      if (mDownloadQueue.get(i).getAdCode() == info.getAdCode()) {
        return i;
      }
    }

    return -1;
  }

  private void removeInQueue(ObjectInfo info) {
    int delIndex = getIndexofQueue(info);
    if (delIndex != -1) {
      mDownloadQueue.remove(delIndex);
    }
  }

  /**
   * True only for the item the worker has started, matched by adCode; queued items return false.
   */
  private boolean isInfoDownloading(ObjectInfo info) {
    return (mDownloadThread.mCurInfo != null && mDownloadThread.mCurInfo.getAdCode() == info.getAdCode());
  }
  /**
   * Skips items that are already queued, in progress or in state 6. A city, or an item with adCode
   * 1000, is queued as one entry. A province marks itself queued and then queues each of its
   * cities that is not queued, in progress or complete. The worker is woken after each add.
   */
  public void downloadByName(String name) {
    ObjectInfo infoByName = getInfoByName(name);

    boolean isInQueue = false;
    synchronized (mDownloadQueue) {
      isInQueue = getIndexofQueue(infoByName) != -1;
    }

    if (isInQueue == true) {//数据已经在队列
      return;
    }

    if (infoByName.getState() == 6  || isInfoDownloading(infoByName)) { //已下载完成
      return;
    }
    // State 7 first clears the item through remove and then restarts its size count from zero.
    if (infoByName.getState() == 7) {
      remove(name);
      infoByName.setDownloadsize(0);
    }


    // State 3 marks the item as waiting; pause and remove use this state to decide that the item
    // can be taken straight off the queue.
    infoByName.setState(3);
    MapJni.saveInfo(infoByName);
    mDownloadStatusChangedListener.onDownload(infoByName);
    if (infoByName instanceof CityInfo || infoByName.getAdCode() == 1000) {
      synchronized (mDownloadQueue) {
        mDownloadQueue.add(infoByName);
      }
      synchronized (mDownloadThread) {
        mDownloadThread.notifyAll();
      }
    } else if (infoByName instanceof ProvinceInfo) {
      ArrayList<CityInfo> cityList = ((ProvinceInfo) infoByName).getCitylist();
      for (int i = 0; i < cityList.size(); ++i) {
        ObjectInfo tmpInfo = (ObjectInfo) cityList.get(i);
        synchronized (mDownloadQueue) {
          isInQueue = getIndexofQueue(tmpInfo) != -1;
        }

        if (isInQueue == true||  isInfoDownloading(tmpInfo)) {//数据已经在队列
          continue;
        }
        if (tmpInfo.getState() == 6) { //已下载完成
          continue;
        }
        tmpInfo.setState(3);
        MapJni.saveInfo(tmpInfo);
        mDownloadStatusChangedListener.onDownload(tmpInfo);
        synchronized (mDownloadQueue) {
          mDownloadQueue.add(tmpInfo);
        }
        synchronized (mDownloadThread) {
          mDownloadThread.notifyAll();
        }

      }
    }


    // With no network the items stay queued, but an error is reported at once.
    if (NetWorkMonitorReceiver.NetType == NetWorkMonitorReceiver.NET_TYPE.no_net) {
      mDownloadStatusChangedListener.onError(new MapException("http连接失败"));
    }

  }

  /**
   * Returns the MapJni save directory, creating it and any missing parents first.
   */
  public static File getDefaultSavePath() {
    String path = MapJni.getSavepath();
    android.util.Log.v(TAG, " savepath = " + path);
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }


  /**
   * Ignores items that are complete, already paused or removed. A city is paused directly or
   * through a request. For a province, all its idle cities are paused, the worker is asked to
   * pause the one in progress, and then the province itself is paused.
   */
  public void pause(String name) {
    ObjectInfo pauseObjInfo = getInfoByName(name);
    Log.i(TAG, "pause:"+pauseObjInfo.getName());
    if (pauseObjInfo.getState() == 6 || pauseObjInfo.getState() == 2 || pauseObjInfo.getState() == 0) { //暂停时,如果已暂停,状态不变
      return;
    }

    if (pauseObjInfo instanceof CityInfo || pauseObjInfo.getAdCode() == 1000) {
      pauseCityDownload(pauseObjInfo);
    } else if (pauseObjInfo instanceof ProvinceInfo) {
      //set pause the curDoing city first and remove the city in the queue,next set pause the province
      ArrayList<CityInfo> cityList = ((ProvinceInfo) pauseObjInfo).getCitylist();
      boolean needPauseProvince = true;
      synchronized (mDownloadQueue) {
        for (int i = 0; i < cityList.size(); ++i) {
          ObjectInfo tmpCityInfo = cityList.get(i);
          if (isInfoDownloading(tmpCityInfo)) { //该info正在下载
            needPauseProvince = false;
            continue;
          }
          if (tmpCityInfo.getState() == 3) {
            removeInQueue(tmpCityInfo);
          }
          pauseObjectInfo(tmpCityInfo);

        }
      }

      // A pause request is sent only when one of this province's cities is running, so an item
      // from elsewhere in progress is left alone.
      if (!needPauseProvince) {
        mDownloadThread.request(DOWNLOAD_REQ.REQ_PAUSE);
      }
      pauseObjectInfo(pauseObjInfo);

    }
  }

  /**
   * Only the worker can stop an item in progress, so such an item gets a request. Any other item
   * is taken off the queue if it is waiting and is marked paused here.
   */
  private void pauseCityDownload(ObjectInfo pauseObjInfo) {
    if (isInfoDownloading(pauseObjInfo)) {//该info正在下载
      mDownloadThread.request(DOWNLOAD_REQ.REQ_PAUSE);
    } else {
      if (pauseObjInfo.getState() == 3) {
        synchronized (mDownloadQueue) {
          removeInQueue(pauseObjInfo);
        }
      }
      pauseObjectInfo(pauseObjInfo);
    }
  }

  /**
   * Saves and reports only when the state actually changes, so repeated pauses produce a single
   * callback.
   */
  private void pauseObjectInfo(ObjectInfo info) {
    if (info.getState() != 2) {
      info.setState(2); //暂停
      MapJni.saveInfo(info);
      mDownloadStatusChangedListener.onDownload(info);
    }
  }

  private void getNetError(){

      pauseMQueue();

  }

   /**
    * Empties the whole queue from the head, marking each item paused and saving it; the item in
    * progress is not touched.
    */
   private void pauseMQueue() {

      synchronized (mDownloadQueue) {
        while (mDownloadQueue.size() > 0) {
          ObjectInfo info = mDownloadQueue.remove(0);
          info.setState(2);

          mDownloadStatusChangedListener.onDownload(info);
          MapJni.saveInfo(info);
        }
      }

  }

  /**
   * Follows the same split as pause. Queued cities are taken off the queue and reset, and idle
   * cities are reset unless already in state 0. The city in progress gets a remove request for the
   * worker to carry out, and the province entry is reset last.
   */
  public void remove(String name) {
    ObjectInfo rmInfo = getInfoByName(name);
    if ( rmInfo instanceof CityInfo || rmInfo.getAdCode() == 1000) {
      removeCityDownload(rmInfo);
    } else if (rmInfo instanceof ProvinceInfo) {
      ArrayList<CityInfo> cityList = ((ProvinceInfo) rmInfo).getCitylist();
      boolean needPauseProvince = true;
      synchronized (mDownloadQueue) {
        for (int i = 0; i < cityList.size(); ++i) {
          ObjectInfo tmpCityInfo = cityList.get(i);
          if (tmpCityInfo.getState() == 3) { //在队列中
            removeInQueue(tmpCityInfo);
            removeObjectInfo(tmpCityInfo);
          } else if (isInfoDownloading(tmpCityInfo)) {//该info正在下载
            needPauseProvince = false;
          } else {
            if (tmpCityInfo.getState() != 0) {
              removeObjectInfo(tmpCityInfo);
            }
          }
        }
        if (!needPauseProvince) {
          android.util.Log.i(TAG, "request Remove1");
          mDownloadThread.request(DOWNLOAD_REQ.REQ_REMOVE);
        }
      }
      removeObjectInfo(rmInfo);

    }
  }

  /**
   * State 1 leaves removal to judgeReq through a request. A waiting item is taken off the queue
   * and reset, and any other non-zero state is reset directly.
   */
  private void removeCityDownload(ObjectInfo info) {
    if (info.getState() == 1) {
      mDownloadThread.request(DOWNLOAD_REQ.REQ_REMOVE);
    } else if (info.getState() == 3) { //在队列中
      synchronized (mDownloadQueue) {
        removeInQueue(info);
      }
      removeObjectInfo(info);
    } else {
      if (info.getState() != 0) {
        removeObjectInfo(info);
      }
    }
  }

  /**
   * Deletes files only for a city or an adCode 1000 item, then sets state 0 and size 0 and reports
   * onRemove. Items already in state 0 are left unchanged.
   */
  private void removeObjectInfo(ObjectInfo info) {

    if (info.getState() != 0) {
      if (info instanceof CityInfo || info.getAdCode() == 1000) {
        removeFile(info.getName());
      }
      info.setState(0);
      info.setDownloadsize(0);
      MapJni.saveInfo(info);
      mDownloadStatusChangedListener.onRemove(info);
    }

  }


  /**
   * Deletes each data file that MapJni lists for the name, with each path built as the save path
   * plus the stored path plus .KWI. Missing files are skipped, and the first file that fails to
   * delete stops the loop and makes the result false.
   */
  public boolean removeFile(String name) {
    long time1 = System.currentTimeMillis();
    ArrayList<MapdataInfo> removeinfo = MapJni.getRemoveinfo(name);
    long time2 = System.currentTimeMillis();
    android.util.Log.i(TAG,"name :" +name +" delTime:" + (time2-time1));

    String savePath = MapJni.getSavepath();

    boolean isDeleteSuccess = true;
    for (int i = 0; i < removeinfo.size(); i++) {

      String path = savePath + "/" + removeinfo.get(i).getPath() + ".KWI";
      File file = new File(path);
      if (file.exists() && file.isFile()) {
        if (!file.delete()) {
          isDeleteSuccess = false;
          break;
        }
      }
    }
    return isDeleteSuccess;
  }


  /**
   * Each call checks for new offline data on a new thread, and the result comes back through
   * mHandler.
   */
  public void update(String name) {
    updateThread thread = new updateThread();
    thread.name = name;
    thread.start();
  }

  /**
   * With nothing in progress, the item is downloaded by name. If a different item is in progress,
   * this one is marked paused instead, and if it is the same item nothing changes.
   */
  public void processDownloadingInfo(ObjectInfo info) {

    if (info == null) {
      return;
    }
    if (mDownloadThread.mCurInfo == null) {
      downloadByName(info.getName());
    } else if (mDownloadThread.mCurInfo.getAdCode() != info.getAdCode()) {
      pauseObjectInfo(info);
    }

  }

  public interface OnDownloadStatusChangedListener {

    void onDownload(ObjectInfo info);

    void onError(MapException exeption);

    void onRemove(ObjectInfo info);
    void onUpdate(ObjectInfo info);

    void onVersionUpdate();
  }

  /**
   * Empties the queue as paused and asks the worker to pause the item in progress; the worker
   * thread itself keeps running.
   */
  public void onDestroy() {
    pauseMQueue();
    pauseLoadingCity();
  }

  private void pauseLoadingCity() {
    //向城市下载线程发送暂停信号
    mDownloadThread.request(DOWNLOAD_REQ.REQ_PAUSE);

  }

  /**
   * Message code that updateThread sends to mHandler.
   */
  private final static int mCheckUpdate = 1;

  /**
   * Compares the local city list version with the server's. When they differ, the city list is
   * refreshed and onVersionUpdate is sent; either way, a message carrying the name is posted.
   */
  class updateThread extends Thread {
    public String name = "";

    public void run() {
      String curCityListVersion = ByteHelper.getVersionByInt(MapJni.getCitylistVersion());
      byte[] bRes =   HttpTool.GetMapData(WebServiceUtil.findServiceUrl(WebServiceUtil.SERVICE_URL_TYPE.getOfflineDataVersion, 0, 0),false);

      // A null or empty reply skips the comparison but still posts the message.
      if (bRes != null && bRes.length != 0) {
        String serVersion = ByteHelper.getVersionByInt(Integer.valueOf(new String(bRes)));
        if (!curCityListVersion.equals(serVersion)) {

          String url = WebServiceUtil.findServiceUrl(WebServiceUtil.SERVICE_URL_TYPE.getCityList, 0, 0);
          String cfgURL = MapJni.getOfflineURL(new byte[10]);
          UpdateThread updateThread = new UpdateThread(null, null);
          updateThread.updateCityList(cfgURL, url , 100);
          onVersionUpdate();
        }
      }

      Message message = Message.obtain();
      message.what = mCheckUpdate;
      message.getData().putString("name", name);
      mHandler.sendMessage(message);

    }
  }

  /**
   * Created without an explicit Looper, so it is bound to the Looper of the thread that builds the
   * instance, and onUpdate is delivered on that thread. A city or adCode 1000 item reports itself,
   * while a province reports each of its cities.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {
    public boolean handleMessage(Message msg) {
      String name = msg.getData().getString("name");
      switch (msg.what) {
        case mCheckUpdate:
          ObjectInfo info = getInfoByName(name);
          if (info instanceof CityInfo || info.getAdCode() == 1000) {

            mDownloadStatusChangedListener.onUpdate(info);
          } else if (info instanceof ProvinceInfo) {
            ArrayList<CityInfo> infoList = ((ProvinceInfo) info).getCitylist();
            for (int i = 0; i < infoList.size(); ++i) {
              ObjectInfo tmpInfo = infoList.get(i);
              mDownloadStatusChangedListener.onUpdate(tmpInfo);
            }
          }
          return false;
        default:
          return false;
      }
    }
  });

}
