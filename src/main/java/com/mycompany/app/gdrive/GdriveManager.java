package com.mycompany.app.gdrive;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.mycompany.app.pref.PrefSync;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Google Drive for the signed-in account, through Drive's Java client: folders by path, upload,
 * download and delete. PrefSync.mDriveUrl, when set, is the server the client talks to instead of
 * Google's.
 */
public class GdriveManager {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    public Drive drive;

    /** A file or folder of a Drive listing. */
    public static class ServerFile {
        public String id;
        public boolean isDir;
        public String name;
        public long size;
        public long time;
    }

    /** Makes the Drive client for account; false when it can't be made. */
    public boolean setDrive(Context context, GoogleSignInAccount account) {
        if (context == null || account == null) {
            return false;
        }
        try {
            final String token = account.getIdToken();
            Drive.Builder builder = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                    request -> {
                        if (!TextUtils.isEmpty(token)) {
                            request.getHeaders().setAuthorization("Bearer " + token);
                        }
                    }).setApplicationName(context.getPackageName());
            if (!TextUtils.isEmpty(PrefSync.mDriveUrl)) {
                builder.setRootUrl(PrefSync.mDriveUrl);
            }
            drive = builder.build();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void onDestroy() {
        drive = null;
    }

    /** The id of the child named name in folder parentId, or null. */
    public String findChild(String parentId, String name, boolean folder) throws java.io.IOException {
        String q = "'" + parentId + "' in parents and name='" + name.replace("\\", "\\\\").replace("'", "\\'") + "' and trashed=false";
        if (folder) {
            q += " and mimeType='" + FOLDER + "'";
        }
        FileList list = drive.files().list().setQ(q).setFields("files(id, name, mimeType)").execute();
        List<File> files = list.getFiles();
        return files == null || files.isEmpty() ? null : files.get(0).getId();
    }

    /** The id of the folder at path ("/" is Drive's root); with create, missing folders are made. */
    public String getFolderId(String path, boolean create) {
        if (drive == null) {
            return null;
        }
        String id = "root";
        if (TextUtils.isEmpty(path)) {
            return id;
        }
        try {
            for (String name : path.split("/")) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String child = findChild(id, name, true);
                if (child == null) {
                    if (!create) {
                        return null;
                    }
                    File folder = new File().setName(name).setMimeType(FOLDER)
                            .setParents(Collections.singletonList(id));
                    child = drive.files().create(folder).setFields("id").execute().getId();
                }
                id = child;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return id;
    }

    /** The id of the file at path: from the listing seen, else looked up. */
    public String getFileId(String path) {
        String id = DataGdrive.getInstance().getId(path);
        if (id != null || drive == null || TextUtils.isEmpty(path)) {
            return id;
        }
        int slash = path.lastIndexOf('/');
        String folderId = getFolderId(slash <= 0 ? "/" : path.substring(0, slash), false);
        try {
            return folderId == null ? null : findChild(folderId, path.substring(slash + 1), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean deleteFile(String path) {
        String id = getFileId(path);
        if (drive == null || id == null) {
            return false;
        }
        try {
            drive.files().delete(id).execute();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The content of the file at path, or null. */
    public byte[] downloadFile(String path) {
        String id = getFileId(path);
        if (drive == null || id == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            drive.files().get(id).executeMediaAndDownloadTo(out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves data as a new file named name in the folder at path; false on failure. */
    public boolean uploadFile(String path, String name, byte[] data) {
        String folderId = getFolderId(path, true);
        if (drive == null || folderId == null) {
            return false;
        }
        try {
            File meta = new File().setName(name).setParents(Collections.singletonList(folderId));
            Drive.Files.Create create = drive.files().create(meta,
                    new ByteArrayContent("application/octet-stream", data));
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            File file = create.setFields("id").execute();
            DataGdrive.getInstance().putId((path.endsWith("/") ? path : path + "/") + name, file.getId());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
