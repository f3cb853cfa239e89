/*
 * Lists announcement attachments, each row showing a file-type icon that stays blurred, with a
 * download button, until a local copy exists under Myclassboard/Announcements on external storage.
 * getView binds each row and stores that row's image, download icon and progress bar in the item's
 * FilePathModelClass, so the click handlers and the download task reach those views later through
 * mFilePathList. Tapping either image opens an existing local copy (epub in FolioReader, anything
 * else in an external viewer through showPdf) or, when a network is connected, starts a
 * DownloadFileAsync for the item's URL. The click handlers write the shared fields heading,
 * extension and selectedIndex, which a new task captures when it is created and which showPdf
 * reads, so they must be set before either one runs.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.folioreader.FolioReader;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.utils.BlurTransformation;
import com.dalbenia.bharathi.utils.ConvolutionMatrix;
import com.dalbenia.bharathi.utils.Filename;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DetailAnnouncementAdapter extends BaseAdapter {

	public static final String TAG = DetailAnnouncementAdapter.class.getName();
	private ConnectivityManager conMgr;
	public LayoutInflater inflater;
	/**
	 * Holds the most recently started download task; starting a new one replaces the reference
	 * without touching the earlier task.
	 */
	DownloadFileAsync downlaodAsynck;
	/**
	 * Position of the row most recently bound in getView; it becomes the tag on that row's three
	 * views.
	 */
	int pos;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	public Context mContext;
	/**
	 * Shared with getView, the click handlers, showPdf and onPostExecute, so it holds whichever
	 * value was written last.
	 */
	private String extension;
	private String heading;
	/**
	 * Index of the item last tapped, written by both click handlers and captured by
	 * DownloadFileAsync when the task is constructed.
	 */
	int selectedIndex;
	Typeface fontMuseo;
	/**
	 * Set by doInBackground and returned as the task result only when the download completes.
	 */
	private String mExceptionString;

	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list
	 * rather than a copy.
	 */
	ArrayList<FilePathModelClass> mFilePathList = new ArrayList<FilePathModelClass>();

	public DetailAnnouncementAdapter(Context mContext2,
									 ArrayList<FilePathModelClass> fpmc) {

		mContext = mContext2;
		this.mFilePathList = fpmc;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (Build.VERSION.SDK_INT >= 16) {
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(),
					"myriadpro.ttf");
		} else {
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(),
					"myriadpro.ttf");
		}

	}

	@Override
	public int getCount() {

		// Row positions map one-to-one onto indexes in mFilePathList.
		return mFilePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		pos = position;

		ViewHolder holder = null;

		// Listeners are attached only when a row is first inflated; reused rows keep them, so each
		// listener reads its position from the view tag instead of capturing one.
		if (view == null) {

			holder = new ViewHolder();


			view = inflater.inflate(R.layout.list_item_download_option, null);

			holder.mDownloadImage = (ImageView) view
					.findViewById(R.id.download_image);

			holder.mImage = (ImageView) view
					.findViewById(R.id.detail_event_imageview_listitem);

			holder.pBar = (ProgressBar) view
					.findViewById(R.id.progressBar1);

			holder.mImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is the Integer position set in getView, so a tag of 3 becomes "3"
					// and parses back to 3.
					int position = Integer.parseInt(v.getTag().toString()
							.trim());
					selectedIndex = position;

					FilePathModelClass fpmc = mFilePathList.get(position);

					heading = fpmc.getFileName();
					String filePath = fpmc.getFilePath();
					Filename filename = new Filename(filePath, '/', '.');
					extension = filename.extension();
					heading = filename.filename();

					// The stem is cut at the first dot, so a name such as report.v2 gives report,
					// and with extension pdf the local name becomes report.pdf.
					String originalHeading = (heading.contains(".")) ? heading
							.substring(0, heading.indexOf(".")) : heading;

					String newHeading = originalHeading + "." + extension;

					// This path must match the name DownloadFileAsync writes, or a finished
					// download would never be found here.
					File myFile = new File(
							Environment.getExternalStorageDirectory()
									+ "/Myclassboard/Announcements/"
									+ newHeading);
					String extentionFile = extension;
					if (myFile.exists()) {
						if (extentionFile.equalsIgnoreCase("epub")) {

							FolioReader.get().openBook(myFile.getAbsolutePath());

						} else {
							// open with an external viewer
							showPdf();
						}
					} else {
						// These views are the ones getView last stored for this item, which belong
						// to the row that most recently showed it.
						final ProgressBar bar = mFilePathList.get(selectedIndex)
								.getpBar();
						mFilePathList.get(selectedIndex).getDownloadImage()
								.setVisibility(View.GONE);
						bar.setVisibility(View.VISIBLE);

						conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

						// The download starts only when active network info exists and reports
						// both available and connected; otherwise the row goes back to showing the
						// download icon.
						if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() &&
								conMgr.getActiveNetworkInfo().isConnected())
						{
							downlaodAsynck = new DownloadFileAsync();
							// The item's file path is used directly as the download URL.
							downlaodAsynck.execute(filePath);
						} else {
							// On this path the progress bar is hidden and the download icon is
							// shown again.
							bar.setVisibility(View.GONE);
							mFilePathList.get(selectedIndex).getDownloadImage()
									.setVisibility(View.VISIBLE);
							Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
						}


					}

				}

			});

			// Runs the same open-or-download logic as the image listener, so a tap on either view
			// behaves alike.
			holder.mDownloadImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString()
							.trim());
					selectedIndex = position;
					FilePathModelClass fpmc = mFilePathList.get(position);

					heading = fpmc.getFileName();
					String filePath = fpmc.getFilePath();
					Filename filename = new Filename(filePath, '/', '.');
					extension = filename.extension();
					heading = filename.filename();

					String originalHeading = (heading.contains(".")) ? heading
							.substring(0, heading.indexOf(".")) : heading;

					String newHeading = originalHeading + "." + extension;

					File myFile = new File(
							Environment.getExternalStorageDirectory()
									+ "/Myclassboard/Announcements/" + newHeading);
					String extentionFile = extension;
					if (myFile.exists()) {

						if (extentionFile.equalsIgnoreCase("epub")) {


							FolioReader.get().openBook(myFile.getAbsolutePath());


						} else {
							// open with an external viewer
							showPdf();
						}
					} else {
						final ProgressBar bar = mFilePathList.get(
								selectedIndex).getpBar();
						mFilePathList.get(selectedIndex).getDownloadImage()
								.setVisibility(View.GONE);
						bar.setVisibility(View.VISIBLE);

						conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

						if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() &&
								conMgr.getActiveNetworkInfo().isConnected())
						{
							downlaodAsynck = new DownloadFileAsync();
							downlaodAsynck.execute(filePath);
						} else {
							bar.setVisibility(View.GONE);
							mFilePathList.get(selectedIndex).getDownloadImage()
									.setVisibility(View.VISIBLE);
							Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
						}




					}

				}

			});

			// The holder rides on the view so a recycled convertView skips inflation and the
			// findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Tags are refreshed on every bind, so a reused row's listeners and the task's
		// rowShowsItem check see the position now shown.
		holder.mImage.setTag(pos);
		holder.mDownloadImage.setTag(pos);

		holder.pBar.setTag(pos);

		FilePathModelClass fpmc = mFilePathList.get(pos);

		// The model now points at this row's views; a recycled row can still be referenced by
		// another item's model, which is why onPostExecute compares tags before touching views.
		fpmc.setpBar(holder.pBar);
		fpmc.setDownloadImage(holder.mDownloadImage);
		fpmc.setImage(holder.mImage);

		String filePath = fpmc.getFilePath();
		Filename filename = new Filename(filePath, '/', '.');
		// Overwrites the shared extension field on every bind.
		extension = filename.extension();


		// Three states: already flagged as downloaded gives a plain icon; a file found on disk
		// sets the flag and gives a plain icon; otherwise a blurred icon is shown with the
		// download button.
		if (mFilePathList.get(pos).isDownloaded()) {

			holder.pBar.setVisibility(View.GONE);
			holder.mDownloadImage.setVisibility(View.GONE);

			if (filePath != null) {
				// Known document types get a fixed drawable as background; any other extension is
				// treated as an image URL and loaded by Picasso.
				if (extension.equalsIgnoreCase("pdf")) {
					holder.mImage
							.setBackgroundResource(R.drawable.pdf_icon);

				}

				else if (extension.equalsIgnoreCase("epub")) {
					holder.mImage
							.setBackgroundResource(R.drawable.epub);

				}

				else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
					holder.mImage
							.setBackgroundResource(R.drawable.excel_icon);

				}

				else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
					holder.mImage
							.setBackgroundResource(R.drawable.doc_icon);

				}
				else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
					holder.mImage
							.setBackgroundResource(R.drawable.ppt_icon);

				}else {
					Picasso.get().load(filePath).into(holder.mImage);
				}
			}




		} else {

			heading = filename.filename();
			String originalHeading = (heading.contains(".")) ? heading
					.substring(0, heading.indexOf(".")) : heading;

			String newHeading = originalHeading + "." + extension;

			File myFile = new File(
					Environment.getExternalStorageDirectory()
							+ "/Myclassboard/Announcements/" + newHeading);
			if (myFile.exists()) {

				// Setting the flag lets later binds of this item skip the file-existence check.
				mFilePathList.get(pos).setDownloaded(true);
				holder.pBar.setVisibility(View.GONE);
				holder.mDownloadImage.setVisibility(View.GONE);

				if (filePath != null) {
					if (extension.equalsIgnoreCase("pdf")) {
						holder.mImage
								.setBackgroundResource(R.drawable.pdf_icon);

					}

					else if (extension.equalsIgnoreCase("epub")) {
						holder.mImage
								.setBackgroundResource(R.drawable.epub);

					}

					else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
						holder.mImage
								.setBackgroundResource(R.drawable.excel_icon);

					}

					else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
						holder.mImage
								.setBackgroundResource(R.drawable.doc_icon);

					}
					else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
						holder.mImage
								.setBackgroundResource(R.drawable.ppt_icon);

					}else {
						Picasso.get().load(filePath).into(holder.mImage);
					}
				}

			} else {

				// Both are hidden first; each known file type then shows the download icon again
				// over its blurred icon, while the Picasso branch leaves it hidden.
				holder.pBar.setVisibility(View.GONE);
				holder.mDownloadImage.setVisibility(View.GONE);

				if (filePath != null) {
					if (extension.equalsIgnoreCase("pdf")) {

						Bitmap bmp = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.pdf_icon);
						Bitmap blurred_bitmap = applyGaussianBlur(bmp);
						holder.mImage.setImageBitmap(blurred_bitmap);
						holder.mDownloadImage.setVisibility(View.VISIBLE);
					}

					else if (extension.equalsIgnoreCase("epub")) {
						Bitmap bmp = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.epub);
						Bitmap blurred_bitmap = applyGaussianBlur(bmp);
						holder.mImage.setImageBitmap(blurred_bitmap);
						holder.mDownloadImage.setVisibility(View.VISIBLE);

					}

					else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
						Bitmap bmp = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.excel_icon);
						Bitmap blurred_bitmap = applyGaussianBlur(bmp);
						holder.mImage.setImageBitmap(blurred_bitmap);
						holder.mDownloadImage.setVisibility(View.VISIBLE);

					}

					else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
						Bitmap bmp = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.doc_icon);
						Bitmap blurred_bitmap = applyGaussianBlur(bmp);
						holder.mImage.setImageBitmap(blurred_bitmap);
						holder.mDownloadImage.setVisibility(View.VISIBLE);

					}
					else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
						Bitmap bmp = BitmapFactory.decodeResource(
								mContext.getResources(), R.drawable.ppt_icon);
						Bitmap blurred_bitmap = applyGaussianBlur(bmp);
						holder.mImage.setImageBitmap(blurred_bitmap);
						holder.mDownloadImage.setVisibility(View.VISIBLE);

					}
					else {

						// Other file types load the remote image itself, blurred by
						// BlurTransformation.
						Picasso.get().load(filePath)
								.transform(new BlurTransformation(mContext, 20))
								.into(holder.mImage);
					}
				}

			}

		}

		return view;
	}

	public static class ViewHolder {
		ImageView mImage;
		ImageView mDownloadImage;
		ProgressBar pBar;
	}

	/**
	 * Runs a 3x3 convolution whose kernel weights are largest at the centre (8) and sum to 32,
	 * giving the blurred look of undownloaded icons; ConvolutionMatrix does the pixel work.
	 */
	public static Bitmap applyGaussianBlur(Bitmap source) {
		double[][] GaussianBlurConfig = new double[][]{
				{2, 4, 2},
				{4, 8, 4},
				{2, 4, 2}};
		// create instance of Convolution matrix
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		// Apply Configuration
		convMatrix.applyConfig(GaussianBlurConfig);
		convMatrix.Factor = 64;
		convMatrix.Offset = 0;
		return ConvolutionMatrix.computeConvolution3x3(source, convMatrix);
	}

	/**
	 * Runs a 3x3 convolution whose weights sum to 1 (9 at the centre minus eight 1s), which boosts
	 * each pixel against its neighbours.
	 */
	public Bitmap doMeanRemoval(Bitmap src) {
		double[][] MR = new double[][]{
				{-1, -1, -1},
				{-1, 9, -1},
				{-1, -1, -1}
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(MR);
		convMatrix.Factor = 0;
		convMatrix.Offset = 0;
		Bitmap bmOut = ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
		return bmOut;
	}

	/**
	 * For id DIALOG_DOWNLOAD_PROGRESS it builds, shows and returns a non-cancelable horizontal
	 * progress dialog; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setMessage("Downloading file..");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				return mProgressDialog;

			default:
				return null;
		}
	}


	/**
	 * Downloads one URL into the announcements directory, drawing progress on the item's progress
	 * bar, deleting any partial file on failure and returning a non-null result only on success.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		// Captured when the task is created, so later taps or binds do not change its target.
		private final String mHeading = heading;
		private final String mExtension = extension;
		private final int mIndex = selectedIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("static-access")
		protected String doInBackground(String... arguments) {
			int count;
			int pStatus = 0;
			InputStream input = null;
			OutputStream output = null;
			File outFile = null;
			boolean completed = false;

			try {
				// arguments[0] is the item's file path; a malformed URL falls into the generic
				// catch and the task returns null.
				URL url = new URL(arguments[0]);

				long total = 0;

				URLConnection conexion = url.openConnection();

				conexion.connect();
				// The length comes from the response headers and is -1 when unknown.
				int lenghtOfFile = conexion.getContentLength();

				File new_dir = new File(Environment.getExternalStorageDirectory()+"/Myclassboard/Announcements/");

				// If the directory cannot be created, opening the output stream fails and the task
				// ends through the FileNotFoundException handler.
				if (!new_dir.exists()) {
					new_dir.mkdirs();
				}

				// This builds the file name from the heading captured for this task, using the same
				// stem rule as the click handlers.
				String name = mHeading;
				if (name.contains(".")) {
					name = name.substring(0, name.indexOf("."));
				}

				name = name + "." + mExtension;

				File target = new File(new_dir, name);
				// Canonical paths resolve parts such as "..", so a name that would land outside
				// new_dir is rejected before anything is written.
				if (!target.getCanonicalPath().startsWith(
						new_dir.getCanonicalPath() + File.separator)) {
					throw new FileNotFoundException(name);
				}
				outFile = target;

				// url.openStream opens a fresh connection for the body; conexion served only to
				// read the length.
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(outFile);

				byte data[] = new byte[1024];

				// The bar is looked up by the captured index, so it is whichever view getView last
				// stored for that item.
				final ProgressBar bar = mFilePathList.get(mIndex)
						.getpBar();

				while ((count = input.read(data)) != -1) {
					total += count;

					// getContentLength returns -1 when the length is unknown, so progress is only
					// computed for a positive length. Example: 512 of 2048 bytes gives 25.
					if (lenghtOfFile > 0) {
						pStatus = (int) (total * 100 / lenghtOfFile);
					}
					Log.e(TAG, "pStatus@@@@@@@@@@:: " + pStatus);

					bar.setProgress(pStatus);
					// Secondary progress runs 5 ahead, so 25 shows a secondary mark at 30.
					bar.setSecondaryProgress(pStatus+5);

					// writing data to file
					output.write(data, 0, count);

				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				mExceptionString = "Download has completed";
				// Only this line marks success; every path that skips it makes the finally block
				// delete the output file.
				completed = true;

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				// Covers both the rejected name and an output file that cannot be opened; the task
				// then returns null.
				mExceptionString = "File not found";
			}

			catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing again is harmless here: the streams may already be closed on success,
				// and closeQuietly skips nulls and ignores close errors.
				closeQuietly(output);
				closeQuietly(input);
				// A partial file would later be taken as downloaded, so it is removed.
				if (!completed && outFile != null) {
					outFile.delete();
				}
			}
			// The result is null when the download did not complete. mExceptionString is not read by onPostExecute.
			return completed ? mExceptionString : null;

		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);

		}
		@Override
		protected void onPostExecute(String result) {
			// The item is marked downloaded only when doInBackground completed, and views are
			// updated only while the row still shows this item.
			FilePathModelClass fpmc = mFilePathList.get(mIndex);
			// getView tags views with Integer positions, so equals compares values: a task for
			// item 4 matches a bar tagged 4, but not one whose row has since been rebound to item
			// 9.
			boolean rowShowsItem = Integer.valueOf(mIndex).equals(fpmc.getpBar().getTag());
			if (result == null) {
				if (rowShowsItem) {
					fpmc.getpBar().setVisibility(View.GONE);
					fpmc.getDownloadImage().setVisibility(View.VISIBLE);
				}
				return;
			}
			// The flag is set even when the row has moved on, so the next bind of this item shows
			// it as downloaded.
			fpmc.setDownloaded(true);
			if (!rowShowsItem) {
				return;
			}
			fpmc.getpBar().setVisibility(View.GONE);
			String filePath2 = fpmc.getFilePath();
			Filename filename3 = new Filename(filePath2, '/', '.');
			// Writes the shared extension field again, this time from the completed item's path.
			extension = filename3.extension();

			if (filePath2 != null) {

				// Clears the blurred bitmap set with setImageBitmap, which would otherwise cover
				// the background icon set next.
				fpmc.getImage().setImageResource(android.R.color.transparent);

				if (extension.equalsIgnoreCase("pdf")) {
					fpmc.getImage().setBackgroundResource(R.drawable.pdf_icon);

				}

				else if (extension.equalsIgnoreCase("epub")) {
					fpmc.getImage().setBackgroundResource(R.drawable.epub);

				}

				else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
					fpmc.getImage().setBackgroundResource(R.drawable.excel_icon);

				}
				else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
					fpmc.getImage().setBackgroundResource(R.drawable.doc_icon);

				}
				else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
					fpmc.getImage().setBackgroundResource(R.drawable.ppt_icon);

				}

				else {
					Picasso.get().load(filePath2).into(fpmc.getImage());
				}
			}

		}
	}


	/**
	 * Used in finally blocks, where a failure to close must not replace the task's outcome.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Rebuilds the local path from the shared heading and extension, so the caller must set both
	 * for the tapped item first, as the click handlers do. The file is shared through FileProvider
	 * with authority packageName + ".fileprovider", which must match a provider the app declares;
	 * any failure while building the intent reaches the outer catch.
	 */
	public void showPdf() {

		try {

			String originalHeading = (heading.contains(".")) ? heading
					.substring(0, heading.indexOf(".")) : heading;

			String newHeading = originalHeading + "." + extension;

			 File myFile = new File(
					Environment.getExternalStorageDirectory()
							+ "/Myclassboard/Announcements/" + newHeading);
			MimeTypeMap map = MimeTypeMap.getSingleton();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Returns null for an extension the map does not know, leaving the intent without a
			// MIME type.
			String type = map.getMimeTypeFromExtension(extension);

			Uri photoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", myFile);

			mContext.grantUriPermission(mContext.getPackageName()
					+".fileprovider",photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(photoUri, type);

			try {
				// With no app able to handle the intent, startActivity throws and both toasts are
				// shown.
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						mContext,
						"No handler for this type of file./ No file has found",
						Toast.LENGTH_SHORT).show();
				Toast.makeText(
						mContext,
						"Please download the file supported  App from Play store to view the file",
						Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			// Reached when getUriForFile rejects the file, for example one outside the provider's
			// configured paths.
			e.printStackTrace();
			Toast.makeText(
					mContext,
					"Please download the file supported  App from Play store to view the file./ No file has found",
					Toast.LENGTH_SHORT).show();
		}
	}
}
