/*
 * Lets the user choose the caller photo either from twelve bundled drawables shown in a grid or
 * from the device gallery. Both paths store the chosen picture in the static bitmap field of the
 * root-package SetPhotoActivity, which IncomingActivity later shows on the incoming-call screen. A
 * grid tap also writes that bitmap as photo.jpeg under the Glob.Edit_Folder_name folder on
 * external storage and records where it went in Glob. A gallery pick decodes the image into two
 * static fields and then opens CropActivity. bind() must run before setframe() so the grid view
 * exists when the adapter is attached.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.HomeSec_Activity;
import garnotix.photocallerscreen.photophonedialer.OverlayAdpter;
import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.add.CropActivity;
import garnotix.photocallerscreen.photophonedialer.overlayModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Image_setActivity extends AppCompatActivity {


    /**
     * Built from backgrlist, so a grid position is also an index into backgrlist, which the item
     * click handler relies on.
     */
    OverlayAdpter frameAdapter;
    GridView gridView;

    ArrayList<overlayModel> backgrlist;
    ImageView setimage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_set);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Order matters: setframe() uses gridView, which bind() looks up.
        bind();
        setframe();
    }


    /**
     * Looks up the two views; tapping the preview image opens the gallery picker, whose result
     * comes back through onActivityResult with request code 2.
     */
    private void bind(){
        setimage=findViewById(R.id.setimage);
        gridView=findViewById(R.id.gridview);

        setimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

    }


    private void setframe() {


        // Every entry carries the same drawable id in both slots; the click handler only reads
        // getFrame() and decodes that resource.
        backgrlist = new ArrayList<>();

        backgrlist.add(new overlayModel(R.drawable.t1, R.drawable.t1));
        backgrlist.add(new overlayModel(R.drawable.t2, R.drawable.t2));
        backgrlist.add(new overlayModel(R.drawable.t3, R.drawable.t3));
        backgrlist.add(new overlayModel(R.drawable.t4, R.drawable.t4));
        backgrlist.add(new overlayModel(R.drawable.t5, R.drawable.t5));
        backgrlist.add(new overlayModel(R.drawable.t6, R.drawable.t6));
        backgrlist.add(new overlayModel(R.drawable.t7, R.drawable.t7));
        backgrlist.add(new overlayModel(R.drawable.t8, R.drawable.t8));
        backgrlist.add(new overlayModel(R.drawable.t9, R.drawable.t9));
        backgrlist.add(new overlayModel(R.drawable.t10, R.drawable.t10));
        backgrlist.add(new overlayModel(R.drawable.t11, R.drawable.t11));
        backgrlist.add(new overlayModel(R.drawable.t12, R.drawable.t12));


        frameAdapter = new OverlayAdpter(Image_setActivity.this, backgrlist);
        gridView.setAdapter(frameAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // openHomeSec starts HomeSec_Activity and calls finish(), but finish() does not
                // stop this handler, so the decode and file write below still complete in the same
                // call.
                openHomeSec(i);

                Glob.img = backgrlist.get(i).getFrame();

                // Decodes the drawable at full resolution into the shared static field that the
                // incoming-call screen displays.
                garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.bitmap = BitmapFactory.decodeResource(getResources(), Glob.img);


                saveImage(garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.bitmap);

            }

        });
    }




    /**
     * Writes the bitmap as a quality-100 JPEG under a fixed name, so each save replaces the
     * previous photo.jpeg. Both Glob paths are set before the write, so they are filled in even
     * when writing fails.
     */
    private void saveImage(Bitmap finalBitmap) {


        Log.v("TAG", "saveImageInCache is called");

        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name);

                // If the folder cannot be created, the FileOutputStream below throws and the catch
                // handles it.
                myDir.mkdirs();

        String fileName = "photo.jpeg";

        File file = new File(myDir, fileName);
        file.renameTo((file));


        String photoUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/photo.jpeg";
        Glob._uri = photoUri;
        Glob._uri2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/photo.jpeg";

        Log.d("cache uri=", photoUri);

        try {

            FileOutputStream fileoutputstream = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
            fileoutputstream.flush();
            fileoutputstream.close();
            // The scan broadcast asks the media store to index the new file so gallery apps can
            // list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));

            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Any write failure, such as missing storage permission, is only printed; the "Image
            // Saved" toast is skipped.
            e.printStackTrace();
        }

    }



    /**
     * The position argument is not used; the method only replaces this screen with
     * HomeSec_Activity.
     */
    private void openHomeSec(int position) {
        Intent intent = new Intent(this, HomeSec_Activity.class);
        startActivity(intent);
        finish();
    }


    private void openGallery() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 must match the case handled in onActivityResult.
        startActivityForResult(gallery, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, from openGallery, is handled; any other code falls through to the
        // empty default.
        switch (requestCode) {

            case 2:
                try {
                    // When the picker is cancelled, data can be null; the resulting exception is
                    // swallowed by the outer catch and nothing happens.
                    Uri selectedImage = data.getData();
                    try {
                        // Decodes the picked image at full size; on an IOException the method
                        // returns and the crop screen is not opened.
                        garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    Log.e("Activity", "Pick from Gallery::>>> ");

                    try {
                        // Decodes the same Uri again into a second static field; CropActivity is
                        // started only if both decodes succeed.
                        garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.bitmapselectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    startActivity(new Intent(Image_setActivity.this, CropActivity.class));

                } catch (Exception e) {

                }
                break;

            default:

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
