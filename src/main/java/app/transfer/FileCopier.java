/*
 * Copies one non-folder document to a destination path. It tries DirectCopier first and, if that
 * path throws, streams the bytes itself. The stream copy registers the destination in a static
 * gate shared by all instances, so two stream copies to one destination cannot overlap. It reports
 * progress through a ProgressTracker sized to the source, then compares sizes and deletes a
 * mismatched result.
 */
package app.transfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.lorrivel.Activities.Main.MainActivity;

import app.copy.DirectCopier;
import app.drawer.ServiceCallbackAdapter;
import app.filecache.DocumentLister;
import concurrency.AsyncGate;
import app.media2.MiscUtils;
import app.media2.BatteryStatus;
import app.recycle.RecycleBin;
import app.recycle.DocumentPath;
import app.recycle.DocumentStorageFile;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileCopier {

	public final Context context;
	public final RecycleBin source;
	public final ProgressTracker progress;
	public final byte[] buffer = new byte[4096];
	public boolean cancelled;
	public final ProgressTracker.ProgressListener listener;
	/**
	 * Shared across instances. While a stream copy runs, entries maps keyOf(path) to its
	 * destination path.
	 */
	public static final AsyncGate activeTransfers = new AsyncGate("FileWriter", 1);

	public FileCopier(MainActivity mainActivity, RecycleBin source, ServiceCallbackAdapter listener) {
		context = mainActivity;
		this.source = source;
		this.listener = listener;
		cancelled=false;
		progress = new ProgressTracker(source.getSize(), false);
	}

	@SuppressLint("UsableSpace")
	public final RecycleBin copyTo(String destinationPath) throws Exception {
		AsyncGate fileWriter = activeTransfers;
		if (source.isFolder())
			throw new Exception("Source item is a folder: " + source.resolveName());
		// Paths are compared ignoring case, so "A/b.jpg" and "a/B.JPG" count as the same file.
		if (source.getPath().equalsIgnoreCase(destinationPath))
			throw new Exception("Origin and destination are the same");
		// Check from source item all needed info
		if (!source.exists2(context))
			throw new FileNotFoundException("File not found: " + source.resolveName());
		RecycleBin destinationItem;

		try {
			destinationItem = DocumentLister.queryDocument(context, destinationPath);
			// A false result deletes the destination and retries through recursion. An exception
			// here, or in any retry, falls through to the stream copy below.
			if (DirectCopier.copy(context, source, destinationItem)) {
				return destinationItem;
			}
			// On error, hopefully try another copy
			destinationItem.delete(context);
			return copyTo(destinationPath);
		} catch (Exception e) {
			AutoCloseable openOutput = null;
            InputStream openInput = null;
			boolean registered = false;
			if (MiscUtils.lacksSpaceFor(source.getSize(), destinationPath))
				throw new Exception("Insufficient storage space from: " +
						new DocumentPath(destinationPath).getDisplayPath());
			// Create destination item recursively
			destinationItem = DocumentStorageFile
					.createDocumentWithParents(context, destinationPath, source.getMimeType());
			try {
				InputStream in;
				// Open Input Stream
				synchronized (fileWriter.entries) {
					// Check and put happen under one lock on entries, so of two threads aiming at
					// one destination only one registers. The other throws with registered still
					// false, so its cleanup leaves the winner's entry alone.
					if (fileWriter.entries.get(fileWriter.keyOf(destinationPath)) != null) {
						throw new Exception("The file is already being used in another process: "+source.resolveName());
					} else{
						fileWriter.entries.put(fileWriter.keyOf(destinationPath), destinationPath); // Registrar la copia
						registered = true;
					}
				}
				in = context.getContentResolver().openInputStream(source.resolveUri(context));
				openInput = in;
				// Open Output Stream
				ParcelFileDescriptor sourceDescriptor = context.getContentResolver().openFileDescriptor(destinationItem.resolveUri(context), "w");
				ParcelFileDescriptor.AutoCloseOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(sourceDescriptor);
				long total = 0;
				openOutput = out;
				// The loop reads 4096 bytes per pass. It stops at end of input, when
				// BatteryStatus.level drops below 4, or on cancelled, but cancellation applies
				// only to sources over 1.048576E8 bytes (100 × 1,048,576).
				int read;
				// Write operation;
				while ((read = in.read(buffer)) >= 0 && (!cancelled || source.size <= 1.048576E8)//100MB MAX
						&& BatteryStatus.level >= 4) {
					out.write(buffer, 0, read);
					total += read;
					// Called on every chunk; the tracker decides whether the listener hears about
					// it.
					progress.reportProgress(total, listener);
				}
			} catch (Exception copyError) {
				MiscUtils.closeQuietly2(openOutput, openInput);
				if (registered) {
					fileWriter.release(destinationPath);
					// The partly written copy goes, as the size check below would remove it.
					destinationItem.delete(context);
				}
				throw copyError;
			}

			// A loop stopped early by battery or cancellation leaves a short file, which this size
			// comparison catches.
			try {
				// Check integrity of copied file
				destinationItem = DocumentLister.queryDocument(context, destinationPath);
				if (source.getSize() != destinationItem.getSize()) {
					if (destinationItem.delete(context))
						throw new FileNotFoundException("Failed to copy document: " + source.resolveName());
					else
						throw new Exception("Item have not been deleted: " + destinationItem.resolveName());
				}
			} finally {
				MiscUtils.closeQuietly2(openOutput, openInput);
				fileWriter.release(destinationPath);
				destinationItem.updateLegacyFile(context, destinationItem.resolveUri(context));
			}

			return destinationItem;
		}
	}
}
