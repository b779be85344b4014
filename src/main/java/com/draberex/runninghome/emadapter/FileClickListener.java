/*
 * Opens a file message's local file with ACTION_VIEW, choosing the MIME type from the extension of
 * the message's file name.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;

import java.io.File;

/**
 * A file message: opens its local file in an app that shows that kind of file.
 */
class FileClickListener implements View.OnClickListener {
	final MessageAdapter outer;
	private final String filePath;
	private final FileMessageBody body;

	FileClickListener(MessageAdapter roote, String filePath, FileMessageBody body, EMMessage message) {
		this.outer = roote;
		this.filePath = filePath;
		this.body = body;
	}

	@Override
	public void onClick(View v) {
		// A null or missing path ends with a toast before any intent is built.
		if (filePath == null || !new File(filePath).exists()) {
			Toast.makeText(outer.activity, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// The type comes from the file name's extension, so "report.pdf" gives "pdf" and then
		// "application/pdf".
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(body.getFileName()));
		try {
			outer.activity.startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(Uri.fromFile(new File(filePath)), type == null ? "*/*" : type));
		} catch (Exception e) {
			Toast.makeText(outer.activity, "无法打开该文件", Toast.LENGTH_SHORT).show();
		}
	}
}
