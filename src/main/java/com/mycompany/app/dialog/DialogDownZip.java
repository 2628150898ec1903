/*
 * Builds a bottom-sheet dialog that gathers a list of remote or local paths into one zip file,
 * saved under a document folder the user picks. The user names the file and picks the folder.
 * confirmZipName then posts DownStarter, which lays out a temp-file target for each path and hands
 * the list to startZipDownloads, whose listener tallies saved and failed items across worker
 * threads. When every item finishes with no failures, startZipTask runs ZipTask, which zips the
 * saved files in the temp dir, copies the archive to the chosen folder and records it in DbCmp;
 * otherwise the user chooses to retry or to compress what was saved. The action button's activated
 * state and the fields completed, savedPaths and childItems decide what each click does next, and
 * dismiss stops work, deletes the temp dir and releases the views.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.webkit.internal.PopupMenuHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.compress.CompressUtil;
import com.mycompany.app.db.DbCmp;
import com.mycompany.app.down.DownSaveZip;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.list.MainListAlbum;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequest;
import com.mycompany.app.view.GlideRequests;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRoundImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

public class DialogDownZip extends MyDialogBottom {
 public static final int ZERO=0;

 /**
  * Receives per-file reports from ZipTask.runInBackground on its worker thread; progressCount and
  * errorCount are shared with ZipTask, which resets them in its constructor and reads them in
  * onSuccess.
  */
 public final CompressUtil.CompressListener compressListener=new CompressUtil.CompressListener(){
  @Override public final void onFileDone(final String name, boolean completed){
   progressCount++;
   // Clamped because runInBackground sends one extra report with a null name after the last file:
   // with 3 files all added the count goes 1, 2, 3, and the fourth call would make 4, which is cut
   // back to 3.
   if(progressCount>totalFiles) progressCount=totalFiles;
   // A failed file, or a final report whose monitor shows an error, also counts as an error,
   // capped the same way.
   if(!completed){
    errorCount++;
    if(errorCount>totalFiles) errorCount=totalFiles;
   }
   if(progressText==null) return;
   // onFileDone is also called from runInBackground, so view updates are posted to the UI thread.
   progressText.post(new Runnable(){
    @Override public final void run(){
     // zipTask is null after cancelZip or onSuccess, so updates queued after that point are
     // dropped.
     if(zipTask==null||progressText==null) return;
     progressText.setText(MainUtil.getCountText(progressCount,totalFiles));
     progressBar.setProgress(progressCount);
     // percentView shows the error count in red, or 0 in the theme's text color.
     if(errorCount>ZERO){
      percentView.setText(""+errorCount);
      percentView.setTextColor(0xFFF44336);
     }
     else{
      percentView.setText("0");
      percentView.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
     }
    }
   });
  }
  @Override public final void onProgress(long written,long total,String name){}
  @Override public final void onFileName(String name){}
  // Cancellation is signalled only by zipTask being null, so both cancelZip and a newer
  // startZipTask make the file loop in runInBackground stop.
  @Override public final boolean isCancelled(){return zipTask==null;}
 };

 public Context context;
 public MainActivity activity;
 public DialogSetFull.DialogApplyListener applyListener;
 public MyDialogLinear linearLayout;
 public MyLineFrame lineFrame;
 public MyRoundImage iconView;
 public TextView titleView;
 public NestedScrollView scrollView;
 public TextView warnView;
 public TextView countView;
 public TextView nameLabel;
 public MyEditText nameEdit;
 public FrameLayout pathFrame;
 public TextView nameHint;
 public TextView pathView;
 public NestedScrollView progressScroll;
 public View progressView;
 public TextView totalView;
 public TextView failView;
 public TextView resultView;
 public MyLineText retryLine;
 public View resultPanel;
 public TextView okLabel;
 public TextView totalLabel;
 public TextView errorLabel;
 public TextView resultCountView;
 public View progressPanel;
 public TextView statusView;
 public TextView progressText;
 public MyProgressBar progressBar;
 public TextView percentView;
 public TextView actionButton;
 public MyLineText retryView;
 public GlideRequests glideRequests;
 public String baseUrl;
 /**
  * Paths or URLs to bundle; network ones are fetched with baseUrl as referer. The constructor
  * reads element 0, so the list must not be empty.
  */
 public final List<String> sourcePaths;
 /**
  * Saved folder paths offered in the folder popup; item ids in that popup are indexes into this
  * list.
  */
 public final ArrayList uriList;
 public PopupMenu popupMenu;
 /**
  * Set while a posted click handler is pending, so repeated taps or editor actions before it runs
  * are ignored.
  */
 public boolean clickBusy;
 /**
  * Last non-empty name passed to updateNameText, used while the user has not typed a name of their
  * own.
  */
 public String pendingName;
 /**
  * Becomes true once the field text differs from defaultName; from then on updateNameText keeps
  * the user's text instead of pendingName.
  */
 public boolean nameEdited;
 /**
  * Validated name without extension, set by confirmZipName; it prefixes the temp download files
  * and, with .zip added, names the output file.
  */
 public String zipBaseName;
 /**
  * Work dir for downloads and the intermediate zip, assigned on the DownStarter thread and deleted
  * on a background thread by dismiss.
  */
 public String tempDir;
 /**
  * Output written by the previous zip run; a new run deletes that file and its DbCmp row first, so
  * a re-zip replaces it.
  */
 public String lastZipPath;
 /**
  * Text the code itself last put into nameEdit, compared by the TextWatcher to detect edits made
  * by the user.
  */
 public String defaultName;
 public ZipTask zipTask;
 /**
  * Download items built by DownStarter; the ZipTask constructor clears them, which moves later
  * clicks from the download phase to the zip phase.
  */
 public ArrayList childItems;
 /**
  * Download-phase counts shown in the progress panel: total items, finished ones (saved or failed)
  * and failed ones, written from the download listener.
  */
 public int totalCount;
 public int doneCount;
 public int failCount;
 /**
  * True while downloads may go on; cleared on cancel, on dismiss or when the last item finishes,
  * and checked by the listener callbacks and by the loop that starts threads.
  */
 public boolean running;
 /**
  * Keeps at most one progress update queued on the UI thread; the posted runnable clears it again.
  */
 public boolean progressPosting;
 /**
  * zip4j monitor of the current archive, used by cancelZip to stop it and by runInBackground to
  * judge the final result.
  */
 public ProgressMonitor progressMonitor;
 /**
  * Zip-phase counts: files to add, files reported and files that failed, fed by compressListener.
  */
 public int totalFiles;
 public int progressCount;
 public int errorCount;
 /**
  * True once an archive was saved with at least one good file; the action button then opens the
  * album list instead of starting work.
  */
 public boolean completed;
 /**
  * Document path of the saved archive, stored as mCmpPath when the album list is opened.
  */
 public String resultPath;
 /**
  * Local files that downloaded successfully; set only when fewer than all items failed, and the
  * input of ZipTask.
  */
 public List<String> savedPaths;

 /**
  * Inflates and themes the layout, loads an icon for the first path, fills in the name and folder
  * rows, and wires the name field, folder picker, action button and retry button. Nothing
  * downloads until the user confirms a name.
  */
 public DialogDownZip(MainActivity mainActivity,String title,List<String> paths,String baseUrl,DialogSetFull.DialogApplyListener listener){
  super(mainActivity);
  activity=mainActivity;
  context=getContext();
  applyListener=listener;
  this.baseUrl=baseUrl;
  sourcePaths=paths;

  View titleFrame=View.inflate(context, R.layout.dialog_down_zip, null);
  linearLayout=titleFrame.findViewById(R.id.body_frame);
  lineFrame=titleFrame.findViewById(R.id.check_frame);
  iconView=titleFrame.findViewById(R.id.icon_view);
  titleView=titleFrame.findViewById(R.id.title_text);
  nameLabel=titleFrame.findViewById(R.id.name_title);
  nameEdit=titleFrame.findViewById(R.id.name_edit);
  pathFrame=titleFrame.findViewById(R.id.path_frame);
  nameHint=titleFrame.findViewById(R.id.name_caption);
  pathView=titleFrame.findViewById(R.id.path_view);
  scrollView=titleFrame.findViewById(R.id.info_frame);
  warnView=titleFrame.findViewById(R.id.warn_view);
  countView=titleFrame.findViewById(R.id.value_view);
  progressScroll=titleFrame.findViewById(R.id.progress_scroll);
  progressView=titleFrame.findViewById(R.id.retry_frame);
  totalView=titleFrame.findViewById(R.id.retry_total_view);
  failView=titleFrame.findViewById(R.id.retry_fail_view);
  resultView=titleFrame.findViewById(R.id.retry_count_view);
  retryLine=titleFrame.findViewById(R.id.retry_line);
  resultPanel=titleFrame.findViewById(R.id.result_frame);
  okLabel=titleFrame.findViewById(R.id.result_title);
  totalLabel=titleFrame.findViewById(R.id.result_total_view);
  errorLabel=titleFrame.findViewById(R.id.result_fail_view);
  resultCountView=titleFrame.findViewById(R.id.result_count_view);
  progressPanel=titleFrame.findViewById(R.id.progress_frame);
  statusView=titleFrame.findViewById(R.id.progress_title);
  progressText=titleFrame.findViewById(R.id.progress_text);
  progressBar=titleFrame.findViewById(R.id.progress_bar);
  percentView=titleFrame.findViewById(R.id.progress_percent_text);
  actionButton=titleFrame.findViewById(R.id.apply_view);
  retryView=titleFrame.findViewById(R.id.retry_view);

  nameLabel.setText(R.string.file_name);
  nameHint.setText(R.string.zip_file_desc);
  okLabel.setText(R.string.compress);
  actionButton.setText(R.string.compress);

  // Dark mode recolors labels, section headers and buttons one by one.
  if(MainApp.isDarkMode){
   ((TextView)titleFrame.findViewById(R.id.value_title)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.retry_total)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.retry_fail)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.retry_count)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.result_total)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.result_fail)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.result_count)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.progress_count)).setTextColor(0xFFFAFAFA);
   ((TextView)titleFrame.findViewById(R.id.progress_percent)).setTextColor(0xFFFAFAFA);
   nameLabel.setTextColor(0xFFA1A1A1);
   nameHint.setTextColor(0xFFA1A1A1);
   TextView checkTitle=titleFrame.findViewById(R.id.check_title);
   warnView.setBackgroundColor(0xFF3F3F3F);
   checkTitle.setBackgroundColor(0xFF3F3F3F);
   okLabel.setBackgroundColor(0xFF3F3F3F);
   statusView.setBackgroundColor(0xFF3F3F3F);
   warnView.setTextColor(0xFFDADADA);
   checkTitle.setTextColor(0xFFDADADA);
   okLabel.setTextColor(0xFFDADADA);
   statusView.setTextColor(0xFFDADADA);
   titleView.setTextColor(0xFFFAFAFA);
   countView.setTextColor(0xFFFAFAFA);
   nameEdit.setTextColor(0xFFFAFAFA);
   pathView.setTextColor(0xFFFAFAFA);
   totalView.setTextColor(0xFFFAFAFA);
   resultView.setTextColor(0xFFFAFAFA);
   retryLine.setTextColor(0xFFFAFAFA);
   totalLabel.setTextColor(0xFFFAFAFA);
   resultCountView.setTextColor(0xFFFAFAFA);
   progressText.setTextColor(0xFFFAFAFA);
   pathFrame.setBackgroundResource(R.drawable.selector_normal_dark);
   actionButton.setBackgroundResource(R.drawable.selector_normal_dark);
   retryView.setBackgroundResource(R.drawable.selector_normal_dark);
   actionButton.setTextColor(0xFFFAFAFA);
   retryView.setTextColor(0xFFFAFAFA);
  }
  countView.setText(""+sourcePaths.size());
  // The icon is taken from the first entry only; an empty list throws here.
  String firstPath=sourcePaths.get(0);
  if(iconView!=null){
   // The error icon is shown first and stays there if the load fails.
   iconView.setBgIcon(0xFFF2F2F2,R.drawable.outline_error_dark_24);
   if(glideRequests==null) glideRequests=GlideApp.with(activity);
   // Picture files load as PictureDrawable; the view switches to a software layer once one arrives
   // and back to no layer if loading fails.
   if(Compress.isPictureFile(firstPath)){
    RequestListener<PictureDrawable> svgListener=new RequestListener<PictureDrawable>(){
     @Override public final boolean onLoadFailed(GlideException e,Object model,Target<PictureDrawable> target,boolean isFirstResource){
      if(iconView==null) return true;
      iconView.setLayerType(View.LAYER_TYPE_NONE,null);
      iconView.setBgIcon(0xFFF2F2F2,R.drawable.outline_error_dark_24);
      // Returning true tells Glide the failure is handled, so it does not apply its own error
      // drawable over the fallback icon.
      return true;
     }
     @Override public final boolean onResourceReady(PictureDrawable res,Object model,Target<PictureDrawable> target,DataSource dataSource,boolean isFirstResource){
      PictureDrawable drawable=(PictureDrawable)res;
      if(iconView==null) return false;
      iconView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
      // Returning false lets Glide put the drawable into the view itself.
      return false;
     }
    };
    // Network URLs go through getGlideUrl with baseUrl; anything else is loaded as a local path.
    if(URLUtil.isNetworkUrl(firstPath)) glideRequests.as(PictureDrawable.class).load(MainUtil.getGlideUrl(firstPath,this.baseUrl)).listener(svgListener).into(iconView);
    else glideRequests.as(PictureDrawable.class).load(firstPath).listener(svgListener).into(iconView);
   }
   else{
    RequestListener<Drawable> drawListener=new RequestListener<Drawable>(){
     @Override public final boolean onLoadFailed(GlideException e,Object model,Target<Drawable> target,boolean isFirstResource){
      if(iconView==null) return true;
      iconView.setBgIcon(0xFFF2F2F2,R.drawable.outline_error_dark_24); return true;
     }
     @Override public final boolean onResourceReady(Drawable res,Object model,Target<Drawable> target,DataSource dataSource,boolean isFirstResource){
      Drawable drawable=(Drawable)res;
      return false;
     }
    };
    if(URLUtil.isNetworkUrl(firstPath)) glideRequests.load(MainUtil.getGlideUrl(firstPath,this.baseUrl)).listener(drawListener).into(iconView);
    else glideRequests.load(firstPath).listener(drawListener).into(iconView);
   }
  }
  titleView.setText(title);
  // The stored zip folder is checked against the saved folder list, and the result replaces
  // PrefPath.mUriZip.
  uriList=MainUri.getUriList(context);
  PrefPath.mUriZip=MainUri.checkUri(context,PrefPath.mUriZip,uriList);
  // The title becomes the starting file name and is passed to updateNameText as pendingName.
  String baseName=MainUtil.getDefaultName(186,title,"Zip");
  updateNameText(baseName);
  nameEdit.setSelectAllOnFocus(true);
  nameEdit.addTextChangedListener(new TextWatcher(){
   @Override public void beforeTextChanged(CharSequence s,int start,int count,int after){}
   @Override public void onTextChanged(CharSequence s,int start,int before,int count){}
   @Override public void afterTextChanged(Editable s){
    // Only the first difference counts: once nameEdited is true the watcher stops comparing, and
    // nothing here sets it back to false.
    if(!nameEdited&&s!=null){
     String current=s.toString();
     if(!MainUtil.equalsText(defaultName,current)) nameEdited=true;
    }
   }
  });
  // The keyboard action confirms the name just as the first tap on the action button does; the
  // post runs confirmZipName after the current event, and clickBusy drops further actions until
  // then.
  nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
   @Override public final boolean onEditorAction(TextView v,int actionId,KeyEvent event){
    if(nameEdit==null) return true;
    if(clickBusy) return true;
    clickBusy=true;
    nameEdit.post(new Runnable(){
     @Override public final void run(){
      confirmZipName();
      clickBusy=false;
     }
    });
    return true;
   }
  });
  pathFrame.setOnClickListener(new View.OnClickListener(){
   @Override public void onClick(View v){
    // With no saved folders there is nothing to list, so the system folder picker opens at once.
    if(uriList==null||uriList.isEmpty()){
     MainUtil.pickDocumentTree(activity,PrefPath.mUriZip); return;
    }
    if(popupMenu!=null) return;
    if(popupMenu!=null){
     popupMenu.dismiss(); popupMenu=null;
    }
    if(activity==null||v==null) return;
    if(MainApp.isDarkMode) popupMenu=new PopupMenu(new ContextThemeWrapper(activity,R.style.MenuThemeDark),v);
    else popupMenu=new PopupMenu(activity,v);
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&MainUtil.showMenuIcon(context)) PopupMenuHelper.showIcons(popupMenu);
    final Menu menu=popupMenu.getMenu();
    // Each saved folder gets its list index as item id, and one extra item whose id equals the
    // list size opens the picker; with 2 folders, ids 0 and 1 pick them and id 2 opens the picker.
    int pos=0;
    for(String path:(ArrayList<String>)uriList){
     menu.add(Menu.NONE,pos,Menu.NONE,MainUri.getUriName(context,path));
     pos++;
    }
    final int etcIndex=pos;
    menu.add(Menu.NONE,etcIndex,Menu.NONE,R.string.etc);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
     @Override public boolean onMenuItemClick(MenuItem item){
      int itemPos=item.getItemId();
      if(uriList==null||itemPos>=uriList.size()){
       MainUtil.pickDocumentTree(activity,PrefPath.mUriZip); return true;
      }
      String path=(String)uriList.get(itemPos);
      if(TextUtils.isEmpty(path)) return true;
      // Picking another folder saves it under mUriZip and refreshes the name and path rows;
      // picking the current one changes nothing.
      if(!path.equals(PrefPath.mUriZip)){
       PrefPath.mUriZip=path;
       PrefSet.setString(6,context,"mUriZip",PrefPath.mUriZip);
       updateNameText(null);
      }
      return true;
     }
    });
    // Clearing popupMenu on dismiss lets the next tap build a fresh menu.
    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener(){
     @Override public void onDismiss(PopupMenu menu){
      if(popupMenu!=null){
       popupMenu.dismiss(); popupMenu=null;
      }
     }
    });
    popupMenu.show();
   }
  });
  // An activated button means work is running or the dialog offers to close, so a click goes to
  // onCancelAction; otherwise the posted runnable picks the next step from the dialog state,
  // checked in this order.
  actionButton.setOnClickListener(new View.OnClickListener(){
   @Override public final void onClick(View v){
    if(actionButton==null) return;
    if(actionButton.isActivated()){
     onCancelAction();
     return;
    }
    if(clickBusy) return;
    clickBusy=true;
    actionButton.post(new Runnable(){
     @Override public final void run(){
      if(activity!=null){
       // After a saved archive, the path is stored, the album list opens with EXTRA_TYPE 3 and the
       // dialog closes.
       if(completed){
        PrefPath.mCmpPath=resultPath;
        PrefSet.setString(6,context,"mCmpPath",PrefPath.mCmpPath);
        Intent intent=new Intent(context,MainListAlbum.class);
        intent.putExtra("EXTRA_TYPE",3);
        activity.startActivity(intent);
        dismiss();
       }
       else if(savedPaths!=null&&!savedPaths.isEmpty()){
        startZipTask();
       }
       else if(childItems!=null&&!childItems.isEmpty()){
        if(actionButton!=null) actionButton.post(new DownStarter(DialogDownZip.this,false));
       }
       else{
        confirmZipName();
       }
      }
      clickBusy=false;
     }
    });
   }
  });
  // Retry prefers the download phase, resetting every unsaved item and using a single thread; once
  // ZipTask has cleared childItems, it re-runs the zip over savedPaths.
  retryView.setOnClickListener(new View.OnClickListener(){
   @Override public final void onClick(View v){
    if(childItems!=null&&!childItems.isEmpty()){
     if(actionButton!=null) actionButton.post(new DownStarter(DialogDownZip.this,true));
     return;
    }
    if(savedPaths!=null&&!savedPaths.isEmpty()){
     startZipTask();
    }
   }
  });
  setContentView(titleFrame);
 }

 /**
  * Starts worker threads that download childItems through DownSaveZip.downList and attaches a
  * listener that tallies results. Once every item is finished, the listener chooses between retry,
  * close and zipping. This method returns at once.
  */
 public static void startZipDownloads(final DialogDownZip dialog,final ArrayList childItems,boolean allRetry){
  if(childItems==null||childItems.isEmpty()) return;
  int size=childItems.size();
  // Up to 10 threads normally and 1 on a full retry, never more than there are items; itemCount is
  // the share per thread, rounded up. With 25 items: 10 threads, 25/10 is 2 with remainder 5, so
  // itemCount is 3; with 4 items: 4 threads of 1.
  int count=allRetry?1:10;
  if(count>size) count=size;
  int part=size/count;
  final int itemCount=size%count!=0?part+1:part;
  final MainDownSvc.DownListListener listener=new MainDownSvc.DownListListener(){
   // Gets the whole item list each time and recounts from scratch, so reports arriving in any
   // order give the same totals.
   @Override public final void onListChanged(List<MainItem.ChildItem> tempList){
    if(tempList==null) return;
    int finishCount=0;
    int failCount=0;
    for(MainItem.ChildItem child:tempList){
     // Cancel or dismiss clears running, which makes any pending report stop here.
     if(!dialog.running) return;
     // state 3 is saved, state 4 is failed, a missing item counts as failed
     if(child!=null){
      if(child.downState==3){
       finishCount++;
       continue;
      }
      if(child.downState!=4) continue;
     }
     finishCount++;
     failCount++;
    }
    dialog.doneCount=finishCount;
    dialog.failCount=failCount;
    // Counts are clamped to totalCount, which is itself kept non-negative.
    if(dialog.totalCount<ZERO) dialog.totalCount=ZERO;
    int totalCount=dialog.totalCount;
    if(finishCount>totalCount) dialog.doneCount=totalCount;
    if(failCount>totalCount) dialog.failCount=totalCount;
    // Some items are still pending: post one progress update unless one is already queued, then
    // wait for the next report.
    if(finishCount<tempList.size()){
     if(dialog.progressPosting) return;
     dialog.progressPosting=true;
     View view=dialog.progressText;
     if(view==null) return;
     view.post(new Runnable(){
      @Override public void run(){
       if(dialog.running){
        TextView textView=dialog.progressText;
        if(textView!=null){
         textView.setText(MainUtil.getCountText(dialog.doneCount,dialog.totalCount));
         dialog.progressBar.setProgress(dialog.doneCount);
         // percentView shows the error word and count in red, or 0 when nothing failed.
         if(dialog.failCount>ZERO){
          dialog.percentView.setText(dialog.context.getString(R.string.error)+"    "+dialog.failCount);
          dialog.percentView.setTextColor(0xFFF44336);
         }else{
          dialog.percentView.setText("0");
          dialog.percentView.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
         }
        }
       }
       dialog.progressPosting=false;
      }
     });
     return;
    }
    // All items are finished; clearing running here lets only the first such report go on, and
    // later duplicates return above.
    if(!dialog.running) return;
    dialog.running=false;
    // Saved paths are collected only if at least one item did not fail; with 5 items that all
    // failed, savedPaths stays null.
    if(dialog.totalCount>dialog.failCount){
     ArrayList<String> saved=new ArrayList<>();
     for(MainItem.ChildItem child:tempList){
      if(child==null||child.downState!=3) continue;
      saved.add(child.savePath);
     }
     dialog.savedPaths=saved;
    }
    View view=dialog.progressText;
    if(view==null) return;
    view.post(new Runnable(){
     @Override public void run(){
      if(dialog.progressView==null) return;
      dialog.showRunningState();
      dialog.progressScroll.setVisibility(View.VISIBLE);
      dialog.progressView.setVisibility(View.VISIBLE);
      List<String> saved=dialog.savedPaths;
      int sourceCount=saved!=null?saved.size():ZERO;
      dialog.totalView.setText(""+dialog.totalCount);
      dialog.resultView.setText(""+sourceCount);
      if(dialog.failCount>ZERO){
       dialog.failView.setText(dialog.context.getString(R.string.error)+"    "+dialog.failCount);
       dialog.failView.setTextColor(0xFFF44336);
      }else{
       dialog.failView.setText("0");
       dialog.failView.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
      }
      // Failures with nothing saved leave a retry button; failures with some saved offer compress
      // plus the retry view; no failures and nothing saved turn the button into an activated
      // close; otherwise zipping starts with no click.
      if(dialog.failCount>ZERO){
       if(sourceCount==ZERO){
        dialog.actionButton.setActivated(false);
        dialog.actionButton.setText(R.string.retry);
        dialog.actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF1E65C8));
       }else{
        dialog.actionButton.setActivated(false);
        dialog.actionButton.setText(R.string.compress);
        dialog.actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF1E65C8));
        dialog.retryView.setVisibility(View.VISIBLE);
       }
      }else if(sourceCount==ZERO){
       dialog.actionButton.setActivated(true);
       dialog.actionButton.setText(R.string.close);
       dialog.actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
       dialog.retryLine.setVisibility(View.VISIBLE);
       if(dialog.progressScroll!=null) dialog.progressScroll.post(new ScrollDown(dialog));
      }else{
       List<String> paths=dialog.savedPaths;
       if(paths!=null&&!paths.isEmpty()) dialog.startZipTask();
      }
     }
    });
   }
   @Override public final boolean isRunning(){return dialog.running;}
  };
  // A full retry marks every unsaved item with state 1 before the threads start; saved items keep
  // state 3.
  if(allRetry){
   for(MainItem.ChildItem child:(ArrayList<MainItem.ChildItem>)childItems){
    if(!dialog.running) return;
    if(child==null||child.downState==3) continue;
    child.downState=1;
   }
  }
  // Each thread gets its index, the thread count and itemCount; the loop stops starting threads
  // once running is cleared.
  for(int i=0;i<count&&dialog.running;i++){
   final int index=i;
   final int threadCount=count;
   new Thread(){
    @Override public void run(){DownSaveZip.downList(dialog.context,childItems,itemCount,index,threadCount,listener);}
   }.start();
  }
 }

 /**
  * Back presses and outside touches call cancel, so they take the same path as the cancel button.
  */
 @Override public final void cancel(){onCancelAction();}
 /**
  * Stops downloads and the zip, deletes the temp dir off the UI thread, clears Glide and releases
  * views and state. A null context means this already ran, so a second call returns before
  * super.dismiss.
  */
 @Override public final void dismiss(){
  active=false;
  if(context==null) return;
  running=false;
  cancelZip();
  if(popupMenu!=null){
   popupMenu.dismiss();
   popupMenu=null;
  }
  // tempDir is cleared before the thread starts, so this method deletes the dir at most once.
  final String tmpDir=tempDir;
  tempDir=null;
  if(!TextUtils.isEmpty(tmpDir)) new Thread(){
   @Override public void run(){MainUtil.deletePath(tmpDir);}
  }.start();
  if(glideRequests!=null){
   if(iconView!=null) glideRequests.clear(iconView);
   glideRequests=null;
  }
  if(linearLayout!=null){
   linearLayout.release();
   linearLayout=null;
  }
  if(lineFrame!=null){
   lineFrame.release();
   lineFrame=null;
  }
  if(iconView!=null){
   iconView.release();
   iconView=null;
  }
  if(nameEdit!=null){
   nameEdit.release();
   nameEdit=null;
  }
  if(retryLine!=null){
   retryLine.release();
   retryLine=null;
  }
  if(progressBar!=null){
   progressBar.release();
   progressBar=null;
  }
  if(retryView!=null){
   retryView.release();
   retryView=null;
  }
  // With these references nulled, posted runnables and ZipTask callbacks that check them return
  // without touching views.
  activity=null;
  context=null;
  applyListener=null;
  baseUrl=null;
  titleView=null;
  scrollView=null;
  warnView=null;
  countView=null;
  nameLabel=null;
  pathFrame=null;
  nameHint=null;
  pathView=null;
  progressScroll=null;
  progressView=null;
  totalView=null;
  failView=null;
  resultView=null;
  resultPanel=null;
  okLabel=null;
  totalLabel=null;
  errorLabel=null;
  resultCountView=null;
  progressPanel=null;
  statusView=null;
  progressText=null;
  percentView=null;
  actionButton=null;
  pendingName=null;
  zipBaseName=null;
  lastZipPath=null;
  defaultName=null;
  childItems=null;
  savedPaths=null;
  progressMonitor=null;
  resultPath=null;
  super.dismiss();
 }

 /**
  * Stops zip4j work through its monitor and flags the task as failed; clearing zipTask is what
  * compressListener.isCancelled sees, so the file loop stops before the next file.
  */
 public final void cancelZip(){
  ProgressMonitor monitor=progressMonitor;
  if(monitor!=null) monitor.cancelAllTasks();
  MyAsyncTask task=zipTask;
  if(task!=null) task.failed=true;
  zipTask=null;
 }

 /**
  * Cancels any running zip, then creates and starts a fresh ZipTask in a post, because its
  * constructor updates views. Between the two steps zipTask is null, so an older task's listener
  * reads as cancelled.
  */
 public final void startZipTask(){
  cancelZip();
  if(actionButton==null) return;
  actionButton.post(new Runnable(){
   @Override public final void run(){
    zipTask=new ZipTask(DialogDownZip.this);
    zipTask.execute2();
   }
  });
 }

 /**
  * Handles request code 18, whose data is read as a document tree, and returns true when it
  * consumed the result, false for any other code.
  */
 public final boolean handleActivityResult(int requestCode,int resultCode,Intent intent){
  if(requestCode==18){
   if(resultCode==Activity.RESULT_OK&&intent!=null){
    Uri uri=intent.getData();
    if(uri==null){
     MainUtil.showToast(context,R.string.not_exist); return true;
    }
    String path=MainUri.getTreePath(uri);
    if(TextUtils.isEmpty(path)){
     MainUtil.showToast(context,R.string.not_exist); return true;
    }
    // A new folder is stored and shown; the URI permission is taken whether or not the folder
    // changed.
    if(!path.equals(PrefPath.mUriZip)){
     PrefPath.mUriZip=path;
     PrefSet.setString(6,context,"mUriZip",PrefPath.mUriZip);
     updateNameText(null);
    }
    MainUtil.takeUriPermission(context,uri);
   }
   return true;
  }
  return false;
 }

 /**
  * Hides every content panel and turns the action button into an activated cancel button; callers
  * then show the panels they need. Outside touches are allowed here, and callers that start work
  * switch them off.
  */
 public final void showRunningState(){
  if(lineFrame==null) return;
  setCanceledOnTouchOutside(true);
  lineFrame.setDrawLine(false);
  scrollView.setVisibility(View.GONE);
  progressScroll.setVisibility(View.GONE);
  progressView.setVisibility(View.GONE);
  resultPanel.setVisibility(View.GONE);
  progressPanel.setVisibility(View.GONE);
  retryView.setVisibility(View.GONE);
  actionButton.setActivated(true);
  actionButton.setText(R.string.cancel);
  actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
 }

 /**
  * With no layout the dialog is already released, so it is only dismissed. While a zip runs, the
  * dialog stays open showing canceling and is dismissed from ZipTask.onFailure.
  */
 public final void onCancelAction(){
  if(linearLayout==null){
   dismiss();
   return;
  }
  // Clearing running halts the download phase: pending reports and thread starts check it.
  running=false;
  if(zipTask!=null){
   linearLayout.showProgress(true);
   actionButton.setEnabled(false);
   actionButton.setActivated(true);
   actionButton.setText(R.string.canceling);
   actionButton.setTextColor((MainApp.isDarkMode?0xFF808080:0xFFDADADA));
   cancelZip();
   return;
  }
  dismiss();
 }

 /**
  * Refreshes the name field and folder row; a null newName keeps pendingName, as when only the
  * folder changed. The user's own text wins once nameEdited is set.
  */
 public final void updateNameText(String newName){
  if(nameEdit==null) return;
  if(!TextUtils.isEmpty(newName)) pendingName=newName;
  String name=nameEdited?MainUtil.getEditText(nameEdit,true):pendingName;
  name=MainUtil.getSafeName(name);
  // Without a folder, the path row shows a red no-select text and the name is set without the .zip
  // and default handling below.
  if(TextUtils.isEmpty(PrefPath.mUriZip)){
   // defaultName is set before setText, so the TextWatcher sees equal text and does not mark the
   // name as edited.
   defaultName=name;
   nameEdit.setText(name);
   pathView.setText(R.string.no_select);
   pathView.setTextColor(0xFFF44336);
   lineFrame.setDrawLine(true);
   warnView.setVisibility(View.GONE);
   return;
  }
  pathView.setText(MainUri.getUriName(context,PrefPath.mUriZip));
  pathView.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
  if(TextUtils.isEmpty(name)){
   defaultName=name;
   nameEdit.setText(name);
   lineFrame.setDrawLine(true);
   warnView.setVisibility(View.GONE);
   return;
  }
  // Drops a trailing .zip, then passes the name through getDefaultName with the same arguments
  // used for the title.
  name=MainUtil.removeExt(name,".zip");
  lineFrame.setDrawLine(true);
  warnView.setVisibility(View.GONE);
  name=MainUtil.getDefaultName(186,name,"Zip");
  defaultName=name;
  nameEdit.setText(name);
 }

 /**
  * Validates the folder and the name, showing a toast and stopping at the first problem. It then
  * stores zipBaseName, hides the keyboard, posts the download start and notifies applyListener.
  */
 public final void confirmZipName(){
  if(context==null||nameEdit==null) return;
  if(TextUtils.isEmpty(PrefPath.mUriZip)){
   MainUtil.showToast(context,R.string.select_dir);
   return;
  }
  String name=MainUtil.getEditText(nameEdit,true);
  if(TextUtils.isEmpty(name)){
   MainUtil.showToast(context,R.string.input_name);
   return;
  }
  // The limit is on bytes in the platform charset, UTF-8 on Android: 70 characters of 3 bytes each
  // give 210 bytes and are rejected.
  byte[] bytes=name.getBytes();
  if(bytes!=null&&bytes.length>200){
   MainUtil.showToast(context,R.string.long_name);
   return;
  }
  // A name that was only .zip is empty once the extension is removed, and is rejected.
  name=MainUtil.removeExt(name,".zip");
  if(TextUtils.isEmpty(name)){
   MainUtil.showToast(context,R.string.input_name);
   return;
  }
  name=MainUtil.getSafeName(name);
  ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEdit.getWindowToken(),2);
  zipBaseName=MainUtil.getDefaultName(186,name,"Zip");
  if(actionButton!=null) actionButton.post(new DownStarter(this,false));
  // applyListener is told as soon as the downloads are posted, not when the zip finishes.
  if(applyListener!=null) applyListener.onApply();
 }

 /**
  * Scrolls the progress area to its end so the newest panel is visible; it does nothing once the
  * dialog has released that view.
  */
 static class ScrollDown implements Runnable {
  public final DialogDownZip dialog;

  public ScrollDown(DialogDownZip zip){
   dialog=zip;
  }

  @Override public final void run(){
   NestedScrollView view=dialog.progressScroll;
   if(view!=null) view.fullScroll(View.FOCUS_DOWN);
  }
 }

 /**
  * Posted on the UI thread to start the download phase: it resets the counters and shows the
  * progress panel, then either reuses childItems or builds them on a new thread from sourcePaths.
  */
 static class DownStarter implements Runnable {
  public final DialogDownZip dialog;
  public final boolean allRetry;

  public DownStarter(DialogDownZip zip,boolean allRetry){
   dialog=zip;
   this.allRetry=allRetry;
  }

  @Override public final void run(){
   if(dialog.progressText!=null){
    boolean hasItems=true;
    // totalCount comes from existing items on a retry, or from the source list on the first run.
    if(dialog.childItems!=null&&!dialog.childItems.isEmpty()) dialog.totalCount=dialog.childItems.size();
    else if(dialog.sourcePaths!=null&&!dialog.sourcePaths.isEmpty()) dialog.totalCount=dialog.sourcePaths.size();
    else hasItems=false;
    if(hasItems){
     dialog.running=true;
     dialog.doneCount=0;
     dialog.failCount=0;
     dialog.savedPaths=null;
     dialog.showRunningState();
     dialog.setCanceledOnTouchOutside(false);
     dialog.progressScroll.setVisibility(View.VISIBLE);
     dialog.progressPanel.setVisibility(View.VISIBLE);
     dialog.statusView.setText(R.string.download);
     dialog.progressText.setText(MainUtil.getCountText(0,dialog.totalCount));
     dialog.progressBar.setMax(dialog.totalCount);
     dialog.progressBar.setProgress(0.0F);
     dialog.percentView.setText("0");
     dialog.percentView.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
    }
   }
   if(dialog.childItems!=null&&!dialog.childItems.isEmpty()){
    startZipDownloads(dialog,dialog.childItems,allRetry);
    return;
   }
   // First run: temp names are tempDir/zipBaseName_ plus a 1-based index plus the extension, the
   // index formatted for the digit count of the list size. For zipBaseName Trip and a second path
   // ending in jpg, the name is Trip_, then 2 as formatted, then .jpg.
   new Thread(){
    @Override public final void run(){
     List<String> paths=dialog.sourcePaths;
     if(paths!=null){
      ArrayList list=new ArrayList<>();
      int digits=MainUtil.getDigitCount(paths.size());
      // Without a temp dir no items are built and nothing downloads, and the progress panel stays
      // as shown.
      dialog.tempDir=MainUtil.getTempDir(dialog.context);
      if(!TextUtils.isEmpty(dialog.tempDir)){
       String prefix=dialog.tempDir+"/"+dialog.zipBaseName+"_";
       String format=MainUtil.getNumberFormat(digits);
       int i=1;
       for(String path:paths){
        StringBuilder builder=new StringBuilder(prefix);
        if(!TextUtils.isEmpty(format)) builder.append(String.format(Locale.US,format,Integer.valueOf(i)));
        else builder.append(i);
        String ext=MainUtil.getExtension(path);
        if(!TextUtils.isEmpty(ext)){
         builder.append(".");
         builder.append(ext);
        }
        i++;
        MainItem.ChildItem item=new MainItem.ChildItem();
        item.downUrl=path;
        item.referer=dialog.baseUrl;
        item.savePath=builder.toString();
        list.add(item);
       }
       // childItems is assigned before the dir is made; the download threads start only after both
       // steps.
       dialog.childItems=list;
       new File(dialog.tempDir).mkdir();
      }
     }
     if(dialog.childItems!=null&&!dialog.childItems.isEmpty()){
      startZipDownloads(dialog,dialog.childItems,allRetry);
     }
    }
   }.start();
  }
 }

 /**
  * Zips savedPaths into one archive in the temp dir and copies it to the chosen folder. It holds
  * the dialog weakly and checks it again in each step, since the dialog may be dismissed while the
  * task runs.
  */
 public static class ZipTask extends MyAsyncTask {
  public boolean success;
  public final WeakReference<DialogDownZip> zipRef;
  public List<String> sourcePaths;

  public ZipTask(DialogDownZip zip){
   zipRef=new WeakReference<>(zip);
   DialogDownZip dialog=zipRef.get();
   if(dialog==null) return;
   // The path list is taken now, so this run is bound to the paths saved when it was created.
   sourcePaths=dialog.savedPaths;
   if(dialog.progressView==null) return;
   if(sourcePaths==null||sourcePaths.isEmpty()) return;
   dialog.totalFiles=dialog.savedPaths.size();
   dialog.completed=false;
   dialog.progressCount=0;
   dialog.errorCount=0;
   dialog.progressMonitor=null;
   // Clearing childItems moves later clicks to the zip branches: the action and retry buttons then
   // re-zip savedPaths.
   dialog.childItems=null;
   dialog.showRunningState();
   dialog.setCanceledOnTouchOutside(false);
   dialog.progressScroll.setVisibility(View.VISIBLE);
   dialog.progressView.setVisibility(View.VISIBLE);
   dialog.progressPanel.setVisibility(View.VISIBLE);
   if(dialog.progressScroll!=null) dialog.progressScroll.post(new ScrollDown(dialog));
   dialog.statusView.setText(R.string.compress);
   dialog.progressText.setText(MainUtil.getCountText(ZERO,dialog.totalFiles));
   dialog.progressBar.setMax(dialog.totalFiles);
   dialog.progressBar.setProgress(0.0F);
   dialog.percentView.setText("0");
   dialog.percentView.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
  }

  @Override public final void runInBackground(){
   if(zipRef==null) return;
   DialogDownZip dialog=zipRef.get();
   // failed is set by cancelZip, so a task cancelled before it runs does nothing.
   if(dialog==null||failed) return;
   if(sourcePaths==null||sourcePaths.isEmpty()) return;
   // A re-zip deletes the previous archive and its DbCmp entry before writing.
   if(!TextUtils.isEmpty(dialog.lastZipPath)){
    MainUtil.deleteFile(dialog.context,dialog.lastZipPath);
    DbCmp.deleteItem(dialog.context,dialog.lastZipPath);
   }
   ArrayList<File> files=new ArrayList<>();
   for(String path:sourcePaths){
    if(failed) return;
    // A null path ends the task with success false, and onSuccess then counts every file as
    // failed.
    if(path==null) return;
    files.add(new File(path));
   }
   // The temp archive is named after the current time in milliseconds, inside tempDir.
   String zipPath=dialog.tempDir+"/"+System.currentTimeMillis();
   MainUtil.deleteFile(dialog.context,zipPath);
   CompressUtil.CompressListener listener=dialog.compressListener;
   try {
    ZipFile zipFile=new ZipFile(zipPath);
    zipFile.setFileNameCharset(MainConst.defaultFileEncoding);
    dialog.progressMonitor=zipFile.getProgressMonitor();
    ZipParameters params=new ZipParameters();
    // Method 8 is deflate in the zip format.
    params.setCompressionMethod(8);
    params.setCompressionLevel(5);
    // zip4j tells nothing per file, so each file is added alone and reported to the listener.
    for(File file:files){
     if(listener.isCancelled()) break;
     try{
      zipFile.addFile(file,params);
      listener.onFileDone(file.getName(),true);
     }catch(ZipException e){
      e.printStackTrace();
      listener.onFileDone(file.getName(),false);
     }
    }
   } catch (ZipException e) {
    e.printStackTrace();
   }
   if(listener!=null){
    ProgressMonitor monitor=dialog.progressMonitor;
    // The extra report with a null name tells compressListener the archive's final state; a
    // missing monitor counts as an error.
    boolean ok=monitor!=null&&monitor.getResult()!=ProgressMonitor.RESULT_ERROR;
    listener.onFileDone(null,ok);
   }
   // A cancelled run stops here, before anything is written to the user's folder, and success
   // stays false.
   if(failed||listener.isCancelled()) return;
   dialog.lastZipPath=null;
   // lastZipPath is cleared first, so a failed create leaves no old path to delete next time.
   MainUri.UriItem uriItem=MainUri.createFile(dialog.context,PrefPath.mUriZip,null,dialog.zipBaseName+".zip");
   if(uriItem==null) return;
   dialog.lastZipPath=uriItem.path;
   // success is true only after the copy works; the DbCmp row and resultPath are set only then.
   success=MainUtil.copyToUri(dialog.context,zipPath,dialog.lastZipPath);
   if(!success) return;
   DbCmp.insertItem(dialog.context,uriItem);
   dialog.resultPath=uriItem.path;
  }

  /**
   * Shows the result panel; if no archive was saved, every file counts as failed. For example, 5
   * files with 2 errors give 3 good, completed true, an album button and the retry view, while 5
   * errors give 0 good and a retry button.
   */
  @Override public final void onSuccess(){
   if(zipRef==null) return;
   DialogDownZip dialog=zipRef.get();
   if(dialog==null) return;
   if(!success) dialog.errorCount=dialog.totalFiles;
   dialog.zipTask=null;
   dialog.progressMonitor=null;
   if(dialog.resultPanel==null) return;
   // A visible result panel means the results were already shown, so they are not drawn twice.
   if(dialog.resultPanel.getVisibility()==View.VISIBLE) return;
   dialog.showRunningState();
   dialog.progressScroll.setVisibility(View.VISIBLE);
   dialog.progressView.setVisibility(View.VISIBLE);
   dialog.resultPanel.setVisibility(View.VISIBLE);
   if(dialog.progressScroll!=null) dialog.progressScroll.post(new ScrollDown(dialog));
   int successCount=dialog.totalFiles-dialog.errorCount;
   if(successCount<ZERO) successCount=ZERO;
   dialog.totalLabel.setText(""+dialog.totalFiles);
   dialog.errorLabel.setText(""+dialog.errorCount);
   dialog.resultCountView.setText(""+successCount);
   if(dialog.errorCount>ZERO){
    if(successCount==ZERO){
     dialog.errorLabel.setTextColor(0xFFF44336);
     dialog.actionButton.setActivated(false);
     dialog.actionButton.setText(R.string.retry);
     dialog.actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF1E65C8));
    }else{
     dialog.completed=true;
     dialog.errorLabel.setTextColor(0xFFF44336);
     dialog.actionButton.setActivated(false);
     dialog.actionButton.setText(R.string.go_album);
     dialog.actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF1E65C8));
     dialog.retryView.setVisibility(View.VISIBLE);
    }
   }else{
    dialog.completed=true;
    dialog.errorLabel.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF000000));
    dialog.actionButton.setActivated(false);
    dialog.actionButton.setText(R.string.go_album);
    dialog.actionButton.setTextColor((MainApp.isDarkMode?0xFFFAFAFA:0xFF1E65C8));
   }
  }

  /**
   * Clears the task and monitor, then dismisses the dialog.
   */
  @Override public final void onFailure(){
   if(zipRef==null) return;
   DialogDownZip dialog=zipRef.get();
   if(dialog==null) return;
   dialog.zipTask=null;
   dialog.progressMonitor=null;
   dialog.dismiss();
  }
 }
}
