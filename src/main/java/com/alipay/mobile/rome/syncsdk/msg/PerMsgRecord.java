/*
 * Keeps a file-backed list of per-message ids so that an already received message can be
 * recognised. isContainMsg and saveMsgRecord2 both start from loadMsgList, which reads the file at
 * getDirPath() plus perMsgName, splits it into ids and sorts them. Saving adds the new id to that
 * list and rewrites the whole file, keeping at most 50 ids. The file path is built from
 * perMsgName, which is set through setPerMsgName.
 */
package com.alipay.mobile.rome.syncsdk.msg;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.StringUtilsLink;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public final class PerMsgRecord extends MsgRecordBase {


	public PerMsgRecord(Context pContext) {
		super(pContext);
	}

	@Override
	public final boolean isContainMsg(MsgInfo msgInfo) {
		String newPerMsgId = msgInfo.getPerMsgId();
		LogUtils.d("PerMsgRecord","isContainMsg newPerMsgId="+newPerMsgId);
		// A missing file, an empty file or a read error all make loadMsgList return null, so the
		// message is then reported as not seen.
		String[] listMsgIds = loadMsgList();
		if (listMsgIds != null) {
			return StringUtilsLink.isContain(listMsgIds, newPerMsgId);
		}
		return false;
	}

	@Override
	public final void setPerMsgName(String perMsgName) {
		this.perMsgName = perMsgName;
	}

	@Override
	public final void saveMsgRecord2(MsgInfo msgInfo) {
		String perMsgId = msgInfo.getPerMsgId();
		// Null or empty ids are not stored, so the list never gains blank entries.
		if (perMsgId == null || perMsgId.length() <= 0) {
			LogUtils.w("PerMsgRecord", "saveMsgRecord perMsgId[" + perMsgId + "] is invalid!");
			return;
		}
		
		// addMsgId rereads the file, so the content written below is the list currently on disk
		// plus this id.
		String[] newMsgIds = addMsgId(perMsgId);
		String listMsgId = StringUtilsLink.arrayToString(newMsgIds);
		LogUtils.d("PerMsgRecord", "saveMsgRecord listMsgId:" + listMsgId + " perMsgId=" + perMsgId);
		try {
			String perMsgFile = getDirPath() + perMsgName;
			File file = new File(perMsgFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			// The stream is opened without append, so the write replaces the previous contents
			// with the full joined list.
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(listMsgId.getBytes());
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			LogUtils.e("PerMsgRecord", "saveMsgRecord() encounter exception! perMsgId=" + perMsgId);
		}
	}

	/**
	 * 添加刚收到的消息到档次消息id，已满50条时覆盖第一条
	 */
	private String[] addMsgId(String perMsgId) {
		String[] listMsgIds = loadMsgList();
		String[] newMsgIds;
		if (listMsgIds != null && listMsgIds.length > 0) {
			// The loaded list is sorted, so slot 0 holds the smallest id in string order; with 50
			// ids already stored, the new id takes that slot and the length stays 50.
			if (listMsgIds.length >= 50) {
				listMsgIds[0] = perMsgId;
				newMsgIds = listMsgIds;
			} else {
				newMsgIds = StringUtilsLink.arrayAppend(listMsgIds, perMsgId);
			}
		} else {
			// No stored list (null or empty) starts a new one-element list.
			newMsgIds = new String[] { perMsgId };
		}
		LogUtils.d("PerMsgRecord", "updatePerMsgList perMsgId=" + perMsgId);
		return newMsgIds;
	}


	/**
	 * 加载消息id列表，返回排序后的数组
	 * 
	 * @return 消息id列表
	 */
	private String[] loadMsgList() {
		String perMsgFile = getDirPath() + perMsgName;
		File file = new File(perMsgFile);
		String[] listMsgIds = null;
		// When the file is absent or has zero length, null is returned; callers treat this as an
		// empty list.
		if (file.exists() && file.length() > 0) {
			FileInputStream inStream;
			try {
				inStream = new FileInputStream(file);
				// The whole file goes into one buffer sized by available() and is decoded as
				// UTF-8.
				int length = inStream.available();
				byte bytes[] = new byte[length];
				inStream.read(bytes);
				String listMsgId = new String(bytes, "utf-8");
				LogUtils.d("PerMsgRecord", "getMsgList listMsgId:"
						+ listMsgId + " perMsgName=" + perMsgFile);
				// A file holding only whitespace also leaves the result null.
				if (!TextUtils.isEmpty(listMsgId.trim())) {
					listMsgIds = StringUtilsLink.strToArray(listMsgId);
					Arrays.sort(listMsgIds);
				}
				inStream.close();
			} catch (Exception e) {
				LogUtils.e("PerMsgRecord", "getMsgList perMsgName["
						+ perMsgFile + "] isn't find! e=" + e);
			}

		} else {
			LogUtils.d("PerMsgRecord", "getMsgList perMsgName["
					+ perMsgFile + "] isn't find!");
		}
		return listMsgIds;
	}
}
