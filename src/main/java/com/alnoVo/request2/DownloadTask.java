/*
 * Downloads one item's file over HTTP into the app's download directory, resuming from the bytes
 * already on disk, then hands APK and XPK files to installation. The constructor settles the file
 * name and checks any existing file to pick a starting state. startDownload launches two threads:
 * a poller that posts message 0 every 1.5 seconds to a main-looper Handler, and a DownloadThread
 * that streams the body into the file. dispatchMessage turns those messages into progress
 * broadcasts and toasts. The stop and broadcast helpers set state, send the
 * "com.alnoVo.download_change" intent and notify DownloadCenter, and state is the value every loop
 * here watches.
 */
package com.alnoVo.request2;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.View.XxApplication;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol.DownloadItem;
import com.alnoVo.appmanager.AppUtil;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.log.HttpUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.xpk.XpkHelper;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.util.ApkInstaller;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.FileUtil;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * One instance per download item. Its fields are read and written from the caller's thread, the
 * poller, DownloadThread and the install thread, so a state change made on one thread is what the
 * others react to.
 */
public class DownloadTask implements Serializable {
   private static final long serialVersionUID = -4669807470154963190L;

   /**
    * Stays "" when the fetched name fails isInsideDir or the fetch throws; getFileNameWithSuffix
    * then returns only the suffix.
    */
   String fileName = "";
   Context context;
   public DownloadItem task;
   /**
    * Static list of DownloadItem objects shared by every task; broadcastStart and
    * broadcastFinished add to it only after a contains check, so no item appears twice.
    */
   public static ArrayList activeTasks = new ArrayList();
   /**
    * Shared by every task; pause writes 103 and the timeout path in DownloadThread writes 100.
    */
   public static int globalState = 107;
   public int pendingState = 104;
   /**
    * Starts at 107. startDownload and broadcastProgress set 100, broadcastStart sets 101,
    * completion and install set 102, the stop helpers set 103, and silent APK install sets 106.
    * scheduleDownloads reads 100 and 107 on other tasks.
    */
   public int state = 107;
   /**
    * Bytes on disk, taken from fileInputStream.available() on targetFile; DownloadThread also uses
    * it as the start of its Range request.
    */
   public long totalBytes = 0;
   public long expectedLength = 0;
   public File targetFile;
   private String url;
   /**
    * Kept open on targetFile so that available() reports the growing size while DownloadThread
    * appends; prepareFile and startDownload reopen it.
    */
   FileInputStream fileInputStream;
   private String baseDir;
   private String downloadDir;
   Intent changeIntent;
   DownloadTaskStore downloadDb;
   private int sampleIndex = 0;
   /**
    * Ring of five speed samples; sampleIndex cycles 0 to 4 and back to 0.
    */
   private double[] speedSamples = new double[5];
   private double averageSpeed = 0;
   private Handler handler;

   public DownloadTask( Context context, DownloadItem item ) {
      this.context = context;
      this.task = item;
      // Fills the shared directories only once: appDir is external storage plus the app dir name
      // plus "/", and downloadDir is appDir plus "download/".
      if ( null == XxApplication.appDir ) {
         XxApplication.appDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getAppDirName() + "/";
         XxApplication.downloadDir = XxApplication.appDir + "download/";
      }
      this.downloadDb = new DownloadTaskStore(this.context);
      try {
         // The name must be settled before targetFile is built below, because the path and its
         // suffix come from fileName.
         String name = fetchUrlContent(item);
         if (isInsideDir(XxApplication.downloadDir, name)) {
            fileName = name;
         } else {
            Logger.error("Download", "invalid file name: " + name);
         }
      } catch (Exception e){
         e.printStackTrace();
      }
      this.baseDir = XxApplication.appDir;
      this.downloadDir = XxApplication.downloadDir;
      FileUtil.createDir(this.baseDir);
      FileUtil.createDir(this.downloadDir);
      this.expectedLength = item.getBaseInfo().getDownloadInfo().getFileSize();
      url = item.getBaseInfo().getDownloadInfo().getUrl();
      this.targetFile = new File(this.downloadDir + getFileNameWithSuffix());
      this.changeIntent = new Intent();
      changeIntent.setAction("com.alnoVo.download_change");
      // An existing file decides the starting state. If it already holds at least expectedLength
      // bytes, the task is marked 101 when the installed package has the item's version name, and
      // 102 otherwise. A shorter file leaves the task stopped at 103. For example, with an
      // expected size of 5,000,000 bytes, a 3,000,000-byte file gives state 103, and a later
      // startDownload resumes with "bytes=3000000-".
      if (targetFile.exists()) {
         try {
            fileInputStream = new FileInputStream(targetFile);
            this.totalBytes = fileInputStream.available();
            if (totalBytes >= expectedLength) {
               if (PackageVersionChecker.isVersionEqual(context, item.getBaseInfo().getPackageName(), item.getBaseInfo().getVersionName())) {
                  broadcastStart(changeIntent);
               } else {
                  if (item.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_APK) {
                     broadcastFinished(changeIntent);
                  } else if (item.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
                     try {
                        if (XpkHelper.checkXpk(XxApplication.downloadDir+fileName+"")) {
                           broadcastFinished(changeIntent);
                        } else {
                           broadcastFinished(changeIntent);
                        }
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                  } else {
                     broadcastFinished(changeIntent);
                  }
               }
            } else {
               stopAndBroadcast(changeIntent);
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      } else {
         // No file yet: create an empty one and zero the counters.
         prepareFile();
      }
      // Created last; the constructor's earlier paths call only helpers that never post to this
      // handler.
      this.handler = new Handler(this.context.getMainLooper() ) {
         public void handleMessage( Message message ) {
            DownloadTask.this.dispatchMessage(message);
         }
      };
   }

   public String getFileName() {
      return this.fileName;
   }

   /**
    * Resolves both paths canonically, so ".." segments and symlinks are collapsed before the
    * comparison. The result is true only when the file lies strictly below base. Base itself is
    * rejected, and adding the separator keeps a sibling such as "download2" from matching the
    * prefix. For example, dir "/sdcard/app/download/" with "a" gives true, while "../a" and ""
    * give false.
    */
   private static boolean isInsideDir( String dir, String name ) throws IOException {
      File base = new File(dir).getCanonicalFile();
      File file = new File(base, name).getCanonicalFile();
      return !file.equals(base) && file.getPath().startsWith(base.getPath() + File.separator);
   }

   /**
    * Runs on the main looper. what 0 is the poller's tick; every other value is a stop code that
    * stopAndNotify posts. Codes without a case, such as 9, only reach the default branch.
    */
   private void dispatchMessage( Message message ) {
      switch ( message.what ) {
         case 0:
            try {
               if ( this.targetFile != null ) {
                  if ( targetFile.exists() ) {
                     try {
                        // updateSpeed must run before totalBytes is refreshed, because it measures
                        // the gain since the previous tick.
                        this.updateSpeed();
                        this.totalBytes = fileInputStream.available();
                     } catch ( IOException e ) {
                        e.printStackTrace();
                        // DownloadThread closes fileInputStream when the body ends, so later ticks
                        // can fail here. A "Bad file number" message stops the task only when the
                        // size overshoots expectedLength; any other failure recreates the file and
                        // stops with code 7.
                        if ( e.getMessage().contains("Bad file number" ) ) {
                           if ( this.totalBytes > this.expectedLength ) {
                              this.stopAndNotify(7, "(total > len)");
                           }
                        } else {
                           prepareFile();
                           stopWithCode(7);
                        }

                     }
                  } else {
                     prepareFile();
                     stopWithCode(7);
                  }
               }
               // Progress goes out only while both sizes are nonzero and state is still 100, so a
               // stop between ticks suppresses it.
               if ( this.totalBytes != 0 && this.expectedLength != 0 && this.state == 100 ) {
                  this.broadcastProgress(changeIntent);
               }
            } catch ( Exception e ) {
               e.printStackTrace();
            }
            break;
         case 3:
            Logger.debug("MainActivity","netword_error_current:"+NetworkBroadcast.getCurrentNetworkInfo(this.context)+", "+NetworkBroadcast.mLastNetType);
            // The toast is shown only when the last network type was neither wifi nor mobile.
            if(NetworkBroadcast.mLastNetType== NetworkBroadcast.NET_TYPE.wifiState || NetworkBroadcast.mLastNetType== NetworkBroadcast.NET_TYPE.mobileState){

            }else{
               Toast.makeText(context, context.getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
            break;
         case 4:
            Toast.makeText(context, context.getResources().getString(R.string.download_fail_nosdcard), Toast.LENGTH_LONG).show();
            break;
         case 5:
            Toast.makeText(context, context.getResources().getString(R.string.download_fail_upziperror), Toast.LENGTH_LONG).show();
            break;
         case 6:
            try {
               // ZIP items show the install-finished text and other types the download-finished
               // text; any failure while building the toast is ignored.
               if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_ZIP) {
                  Toast.makeText(context, task.getBaseInfo().getName() + " " + context.getResources().getString(R.string.install_finish), Toast.LENGTH_SHORT).show();
               } else {
                  Toast.makeText(context, task.getBaseInfo().getName() + " " + context.getResources().getString(R.string.download_finish), Toast.LENGTH_SHORT).show();
               }
            } catch (Exception e) {
            }
            break;
         case 7:
            Toast.makeText(context, context.getResources().getString(R.string.download_fail_fileerror)+"", Toast.LENGTH_LONG).show();
            break;
         default:
      }
   }

   public String getFileNameWithSuffix() {
      // The suffix follows the file type: "game" becomes "game.apk" for APK, "game.zip" for ZIP
      // and stays "game" for XPK; any other type falls back to ".apk".
      if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_APK) {
         return fileName + ".apk";
      } else if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_ZIP) {
         return fileName + ".zip";
      } else if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
         return fileName + "";
      } else {
         return fileName + ".apk";
      }
   }

   private void updateSpeed() throws IOException {
      // The gain since the last tick is divided by 1.5, the poller's interval in seconds. For
      // example, 300,000 new bytes gives a sample of 200,000 bytes per second. All five slots are
      // then added onto averageSpeed and the sum is divided by 5.
      int totalMB = this.fileInputStream.available();
      this.speedSamples[this.sampleIndex] = (totalMB - this.totalBytes) / 1.5D;
      if (this.sampleIndex == 4) {
         this.sampleIndex = 0;
      } else {
         this.sampleIndex += 1;
      }

      for (int i = 0; i < 5; ++i) {
         this.averageSpeed += this.speedSamples[i];
      }

      this.averageSpeed /= 5.0D;
   }

   /**
    * Returns true only when both threads are started. It returns false when state is 100 or 101,
    * for a completed file at 102 (which goes to install instead), and when storage is missing for
    * a non-ZIP item.
    */
   public boolean startDownload() {
      boolean isSuccess = false;
      if (state != 100) {
         // Rebuilt on each call so that a private-storage path chosen for ZIP on an earlier call
         // is not carried over.
         targetFile = new File(this.downloadDir + getFileNameWithSuffix());
         if ( state != 101 ) {
            if ( targetFile.exists() ) {
               try {
                  fileInputStream = new FileInputStream(targetFile);
                  this.totalBytes = fileInputStream.available();
                  // The "XXDREID_APP_DownLoad" event is reported only for an APK or XPK whose file
                  // is still empty, which is a fresh start rather than a resume.
                  if ( (this.task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_APK ||
                     this.task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK ) && this.totalBytes == 0 ) {
                     Logger.debug("Download", "XXDREID_APP_DownLoad 2003");
                     LinkedHashMap valueMap = new LinkedHashMap();
                     valueMap.put("name", this.task.getBaseInfo().getName());
                     valueMap.put("pkgname", this.task.getBaseInfo().getPackageName());
                     valueMap.put("source", this.task.getSource());
                     DataReporter.getInstance().reportEventWithPairs("XXDREID_APP_DownLoad", new Object[]{valueMap});
                  }

                  // A task already at 102 starts no threads: APK and XPK are sent to installation,
                  // ZIP does nothing, and all three return false.
                  if (state == 102) {
                     if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_ZIP) {
                     } else if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
                        installAfterDownload();
                     } else {
                        installAfterDownload();
                     }
                     return false;
                  }
               } catch (IOException e) {
               }
            } else {
               prepareFile();
            }
            // Without mounted external storage, a non-ZIP item shows a toast and stops, while a
            // ZIP item is redirected into the app's private data directory.
            if (!Environment.getExternalStorageState().equals("mounted")) {
               if (task.getBaseInfo().getDownloadInfo().getFileType() != AppProtocol.FileType.FT_ZIP) {
                  Toast.makeText(context, context.getResources().getString(R.string.download_fail_nosdcard), Toast.LENGTH_LONG).show();
                  stopAndBroadcast(changeIntent);
                  return false;
               } else {
                  targetFile = new File("/data/data/" + context.getPackageName() + "/" + getFileNameWithSuffix());
               }
            }
            // Must be set before either thread starts, since both loops run only while state stays
            // 100.
            state = 100;
            new Thread() {
               public void run() {
                  super.run();

                  while(DownloadTask.this.state == 100) {
                     try {
                        Thread.sleep(1500L);
                        if (DownloadTask.this.state == 100) {
                           DownloadTask.this.handler.sendEmptyMessage(0);
                        }
                     } catch (InterruptedException e) {
                        // An interrupted poller stops the whole task.
                        DownloadTask.this.stopAndBroadcast(DownloadTask.this.changeIntent);
                        e.printStackTrace();
                     }
                  }
               }
            }.start();
            // The start position passed here is 0, but run() replaces it with totalBytes when
            // bytes already exist.
            new DownloadTask.DownloadThread(url, 0L, expectedLength).start();
            isSuccess = true;
         }
      }
      return isSuccess;
   }

   public void prepareFile() {
      try {
         // createNewFile leaves an existing file as it is, yet the counters are reset to 0 anyway.
         // The next DownloadThread therefore asks for "bytes=0-", and a 200 response then
         // overwrites the file.
         targetFile.createNewFile();
         try {
            fileInputStream = new FileInputStream(targetFile);
            totalBytes = 0;
            speedSamples = new double[5];
            averageSpeed = 0;
         } catch ( FileNotFoundException e ) {
            e.printStackTrace();
         }
      } catch ( IOException e ) {
         e.printStackTrace();
      }
   }

   public void pause() {
      // Writes the shared globalState before stopping this task.
      globalState = 103;
      stopAndBroadcast(this.changeIntent);
   }

   private void installAfterDownload(){
      // Records the first completion time under the file name; later calls keep the original
      // value.
      if(!PrefsUtil.hasKey(this.getFileName())){
         PrefsUtil.putLong(this.getFileName(),System.currentTimeMillis());
      }
      new Thread() {
         public void run() {
            if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_APK) {
               boolean isInstallSilent = PrefsUtil.getBoolean("auto_install_download_finish", false);
               Logger.debug("", "isInstallSlient: "+isInstallSilent);
               // Reported as fully downloaded so that DownloadCenter listeners see the whole
               // length.
               totalBytes = expectedLength;
               // Silent install marks the task 106 and skips the finished broadcast; otherwise it
               // is marked 102 before installApk runs.
               if (isInstallSilent) {
                  state = 106;
                  DownloadCenter.getInstance().dispatchProgress(DownloadTask.this);
               } else {
                  state = 102;
                  DownloadCenter.getInstance().dispatchProgress(DownloadTask.this);
               }
               AppUtil.installApk(context, targetFile,DownloadTask.this);

               if (!isInstallSilent) {
                  DownloadTask.this.broadcastFinished(changeIntent);
               }
            } else if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_ZIP) {
            } else if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
               // Unpacks into a directory named after the file, and saves the returned config
               // before the status is checked. Unzip and install errors map to code 5, config,
               // decrypt and MD5 failures to 3, an install still running to no stop, and
               // everything else to 7.
               XpkHelper.XpkInstallResult installResult = AppUtil.installXpk(context, targetFile, XxApplication.downloadDir+fileName+"/",DownloadTask.this);
               XpkHelper.saveXpkConfig(fileName, installResult.data);
               switch (installResult.status) {
                  case INSTALL_XPK_UPZIP_RES_DATA_FAIL:
                  case INSTALL_XPK_UPZIP_APK_FAIL:
                  case INSTALL_XPK_UPZIP_CONFIG_FAIL:
                  case INSTALL_XPK_INSTALL_EX:
                     stopWithCode(5);
                     break;
                  case INSTALL_XPK_CONFIG_FAIL:
                  case INSTALL_XPK_DECRYPT_CONFIG_FAIL:
                  case INSTALL_XPK_DEPLOY_MD5_NOT_EQUAL_FAIL:
                     stopWithCode(3);
                     break;
                  case INSTALL_XPK_INSTALL_APK_ING:
                     break;
                  case INSTALL_XPK_INSTALL_APK_FAIL:
                     stopWithCode(7);
                     break;
                  default:
                     stopWithCode(7);
                     break;
               }
            }
            super.run();
         }
      }.start();
   }

   /**
    * Acts only when waitingQueue is empty and the last network was wifi or mobile. This task goes
    * to the front; then other tasks in downloadOrder that are not yet queued are added, those at
    * 100 to the front and those at 107 to the back, and any other state is skipped. For example,
    * this task T with A(100), B(107) and C(103) gives [A, T, B].
    */
   public synchronized void scheduleDownloads() {
      Logger.debug("Download", "wifistate size:"+ DownloadController.waitingQueue.size()+", last type:"+ NetworkBroadcast.mLastNetType);
      if(DownloadController.waitingQueue.size() == 0){
         if (NetworkBroadcast.mLastNetType == NetworkBroadcast.NET_TYPE.wifiState || NetworkBroadcast.mLastNetType == NetworkBroadcast.NET_TYPE.mobileState) {
            DownloadController.waitingQueue.add(0,this);
            Iterator iterator = DownloadController.downloadOrder.iterator();
            while (iterator.hasNext()) {
               String key = (String) iterator.next();
               DownloadTask dTask = DownloadController.getTask(key);
               Logger.debug("Download", "downloadstate:"+dTask.state);
               if(!DownloadController.waitingQueue.contains(dTask)){
                  if (dTask.state == 100) {
                     DownloadController.waitingQueue.add(0,dTask);
                  } else if (dTask.state == 107) {
                     DownloadController.waitingQueue.add(dTask);
                  }
               }
            }
            Iterator task_r = DownloadController.waitingQueue.iterator();
            while (task_r.hasNext()) {
               DownloadTask task= (DownloadTask) task_r.next();
               Logger.debug("Download", "download switch:"+task.task.getBaseInfo().getName());
            }
         }
      }else{
         Logger.debug("Download", "wifistate size != 0");
      }
   }

   private void stopWithCode(int code) {
      stopAndNotify(code, null);
   }

   /**
    * The 103 guard turns repeated stops into no-ops. A new intent carries the code as "message",
    * and the same code is posted to the handler so dispatchMessage can show its toast; obj travels
    * as Message.obj.
    */
   private void stopAndNotify(int code, Object obj) {
      if (state != 103) {
         state = 103;
         DownloadController.stopDownload(fileName);
         changeIntent = new Intent();
         changeIntent.setAction("com.alnoVo.download_change");
         changeIntent.putExtra("state", state);
         changeIntent.putExtra("total", totalBytes);
         changeIntent.putExtra("len", expectedLength);
         changeIntent.putExtra("name", fileName);
         changeIntent.putExtra("message", code);
         Message message = handler.obtainMessage(code,obj);
         handler.sendMessage(message);
         context.sendBroadcast(changeIntent);
         averageSpeed = 0;
         speedSamples = new double[5];
         DownloadCenter.getInstance().dispatchProgress(this);
      }

   }

   /**
    * Like stopAndNotify but with no code and no handler message; it writes its extras into the
    * intent it is given.
    */
   private void stopAndBroadcast(Intent changeIntent) {
      if (state != 103) {
         state = 103;
         DownloadController.stopDownload(fileName);
         changeIntent.putExtra("state", state);
         changeIntent.putExtra("total", totalBytes);
         changeIntent.putExtra("len", expectedLength);
         changeIntent.putExtra("name", fileName);
         averageSpeed = 0;
         speedSamples = new double[5];
         context.sendBroadcast(changeIntent);
         DownloadCenter.getInstance().dispatchProgress(this);
      }

   }

   /**
    * Reports total as expectedLength so receivers show a full bar; the 102 guard makes repeated
    * calls no-ops.
    */
   private void broadcastFinished( Intent changeIntent ) {
      if (state != 102) {
         if ( !activeTasks.contains(task)) {
            activeTasks.add(task);
         }
         state = 102;
         changeIntent.putExtra("name", fileName);
         changeIntent.putExtra("state", state);
         changeIntent.putExtra("total", expectedLength);
         changeIntent.putExtra("len", expectedLength);
         context.sendBroadcast(changeIntent);
         DownloadCenter.getInstance().dispatchProgress(this);
      }

   }

   /**
    * Unlike the other helpers it has no state guard, and it is the only one that adds the item's
    * uid.
    */
   private void broadcastStart( Intent changeIntent ) {
      if ( !activeTasks.contains(task) ) {
         activeTasks.add(task);
      }
      state = 101;
      changeIntent.putExtra("name", fileName);
      changeIntent.putExtra("uid",task.getUid());
      changeIntent.putExtra("state", state);
      context.sendBroadcast(changeIntent);
      DownloadCenter.getInstance().dispatchProgress(this);
   }

   /**
    * Sets state back to 100 on each call and attaches the averaged speed as DOWNLOAD_SPEED.
    */
   private void broadcastProgress( Intent changeIntent ) {
      state = 100;
      changeIntent.putExtra("name", fileName);
      changeIntent.putExtra("state", state);
      changeIntent.putExtra("len", expectedLength);
      changeIntent.putExtra("total", totalBytes);
      changeIntent.putExtra("DOWNLOAD_SPEED", averageSpeed);
      context.sendBroadcast(changeIntent);
      Logger.debug("Download", "sendDownloadingMessage total " + totalBytes);
      DownloadCenter.getInstance().dispatchProgress(this);
   }

   public double getDownloadSpeed() {
      return averageSpeed;
   }

   /**
    * Removes every form a task's output can take: ".apk", the bare XPK file, ".zip", and a
    * directory of the same name. A directory needs FileUtil.deleteDirectory, since File.delete
    * cannot remove one that still has contents.
    */
   public static void deleteDownloadFiles( String fileName ) {
      File apkFile = new File(XxApplication.downloadDir + fileName + ".apk");
      if ( apkFile.exists() ) {
         Logger.debug("Download", "delete apkFile " + apkFile.getAbsolutePath());
         apkFile.delete();
      }

      File xpkFile = new File(XxApplication.downloadDir + fileName + "");
      if ( xpkFile.exists() ) {
         Logger.debug("Download", "delete xpkFile " + xpkFile.getAbsolutePath());
         xpkFile.delete();
      }

      File zipFile = new File(XxApplication.downloadDir + fileName + ".zip");
      if ( zipFile.exists() ) {
         Logger.debug("Download", "delete zipFile " + zipFile.getAbsolutePath());
         zipFile.delete();
      }

      File upZipFileFile = new File(XxApplication.downloadDir + fileName);
      if ( upZipFileFile.exists() && upZipFileFile.isFile() ) {
         Logger.debug("Download",  "delete upZipFile " + upZipFileFile.getAbsolutePath());
         upZipFileFile.delete();
      }

      File upZipFile2 = new File(XxApplication.downloadDir + fileName);
      if ( upZipFile2.exists() && upZipFile2.isDirectory() ) {
         Logger.debug("Download", upZipFile2.getAbsolutePath() );
         FileUtil.deleteDirectory(upZipFile2.getAbsolutePath());
      }
   }
   //找出xpk名
   public static String fetchUrlContent( DownloadItem downloadItem ) {
      // A null item gives ""; otherwise the result of HttpUtils.fetchContent on the item's URL is
      // used, and an IOException leaves it "".
      String str = "";
      if ( null == downloadItem )
         return str;
      try {
         str = String.valueOf( HttpUtils.fetchContent( downloadItem.getBaseInfo().getDownloadInfo().getUrl() ) );
         Logger.debug("Download", downloadItem.getBaseInfo().getName() + " url: " + downloadItem.getBaseInfo().getDownloadInfo().getUrl());
      } catch ( IOException e ) {
         e.printStackTrace();
      }
      // A URL that names no file falls back to the game's id, so such downloads keep apart files
      return str.isEmpty() ? String.valueOf(downloadItem.getGameId()) : str;
   }

   class DownloadThread extends Thread {
      long length;
      long startPosition = 0;
      String url;

      public DownloadThread( String url, long startPosition, long length ) {
         this.url = url;
         this.startPosition = startPosition;
         this.length = length;
      }

      /**
       * Streams the response into targetFile, appending after a partial-content reply, then
       * finishes the task or maps an exception to a stop code.
       */
      public void run() {
         HttpURLConnection urlConnection = null;
         boolean finished = false;
         try {
            String path = this.url;
            Logger.debug("Download", "filepath="+path);
            URL url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Resumes from the bytes on disk; with 3,000,000 already written, the header sent is
            // "Range: bytes=3000000-".
            if (totalBytes != 0) {
               this.startPosition = totalBytes;
            }

            Logger.debug("Download", "total="+totalBytes);
            Logger.debug("Download", "startposition="+this.startPosition);
            //设置第二次的range,断点下载
            urlConnection.setRequestProperty("Range", "bytes=" + totalBytes + "-");

            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            // An XPK already at full size goes straight to installation, before any response is
            // read.
            if (totalBytes == expectedLength && task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
               installAfterDownload();
               DownloadController.stopDownload(fileName);
               return ;
            }
            // HTTP 416 means the requested range starts past the end of the file, so for XPK it is
            // treated as already complete.
            if (urlConnection.getResponseCode() == 416 && task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
               installAfterDownload();
               DownloadController.stopDownload(fileName);
               return ;
            }
            InputStream inStream = urlConnection.getInputStream();
            // a server that ignores the range sends the whole file (200), which replaces the part
            FileOutputStream fos = new FileOutputStream(targetFile,urlConnection.getResponseCode() == 206);
            //将网络流写入文件内
            byte[] buffer = new byte[1024];
            int len;
            // Each chunk is written before state is checked, so a stop takes effect after the
            // current 1 KB chunk and leaves len other than -1.
            while((len = inStream.read(buffer)) != -1) {
               fos.write(buffer,0,len);
               if (DownloadTask.this.state == 100) {
                  continue;
               }
               break;
            }
            inStream.close();
            fos.flush();
            fos.close();
            // Closes the poller's stream as well, which is why later ticks can fail in
            // dispatchMessage.
            if (fileInputStream != null) {
               fileInputStream.close();
            }
            // only a stream read to its end counts as a finished download
            finished = len == -1;
         } catch ( Exception e ) {
            // Requeues through scheduleDownloads first, then maps the message. "write failed"
            // gives code 4 and "ETIMEDOUT" sets globalState to 100, then stops with 3 if the queue
            // is empty or stops all tasks otherwise. A FileNotFoundException recreates the file
            // and gives 7, and any other message, or none, gives 9.
            Logger.error("Download", e.toString() );
            scheduleDownloads();
            Logger.debug("Download", "error:"+e.getMessage());
            if ( e.getMessage() != null ) {
               if ( e.getMessage().contains("write failed") ) {
                  stopWithCode(4);
               } else {
                  if(e.getMessage().contains("ETIMEDOUT")){
                     DownloadTask.globalState = 100;
                     if(DownloadController.waitingQueue.size() <= 0){
                        stopAndNotify( 3, e.toString() );
                     }else{
                        DownloadController.stopAll();
                     }
                  }else if (e.toString().contains("FileNotFoundException")) {
                     DownloadTask.this.prepareFile();
                     stopWithCode(7);
                  } else {
                     stopWithCode(9);
                  }
               }
            } else {
               stopWithCode(9);
            }
            e.printStackTrace();
         }finally {
            //终断请求
            try {
               // If URL construction threw, urlConnection is still null and the resulting
               // exception is caught here.
               urlConnection.disconnect();
            } catch (Exception e) {
               e.printStackTrace();
            }

         }

         // On completion, a channel id is written into the file unless the item is XPK or has a
         // non-empty source. The client's channel id is used, or 40516 when the package name is
         // empty. The controller is then told of the finish, APK and XPK report a success event,
         // and installation starts.
         if ( finished ) {
            DownloadTask.this.state = 102;
            boolean set_download_source = task!=null&&(task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK||!"".equalsIgnoreCase(DownloadTask.this.task.getSource()));
            if (!set_download_source) {
               Logger.debug("Download", "写入渠道号：" + ClientInfo.buildDefaultHeader().getChannelId());
               int channelId = ClientInfo.buildDefaultHeader().getChannelId();
               if ("".equalsIgnoreCase(DownloadTask.this.task.getBaseInfo().getPackageName())) {
                  channelId = 40516;
                  Logger.debug("Download", channelId+"");
               }
               ApkInstaller.writeChannelId(targetFile.getPath(), channelId);
            } else {
               Logger.debug("Download", "不需要写渠道号:" + DownloadTask.this.task.getSource());
            }
            DownloadController.stopDownloadForFinish(fileName);
            if (task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_APK ||
               task.getBaseInfo().getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
               LinkedHashMap valueMap = new LinkedHashMap();
               valueMap.put("name", task.getBaseInfo().getName());
               valueMap.put("pkgname", task.getBaseInfo().getPackageName());
               valueMap.put("source", task.getSource());
               DataReporter.getInstance().reportEventWithMap("XXDREID_APP_Download_Succeed", valueMap);
            }
            installAfterDownload();
         }

      }
   }
}
