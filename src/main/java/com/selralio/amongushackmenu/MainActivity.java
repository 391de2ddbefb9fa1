/*
 * Lets the user build a character image by stacking four drawables (role, skin, hat, pet) into one
 * bitmap shown in imgview. Three grids list thumbnails; tapping one stores the matching layer name
 * in a field and redraws all four layers. A random button picks all four layers and a background
 * colour. Saving asks for storage permissions with Dexter, then writes the displayed bitmap to the
 * gallery as a PNG.
 */
package com.selralio.amongushackmenu;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import petrov.kristiyan.colorpicker.ColorPicker;

public class MainActivity extends AppCompatActivity {

    Button btn_save, btn_share, btn_random, btn_set_color;
    GridView grv_hat;
    GridView  grv_skin;
    GridView  grv_pet;
    ArrayList<String> lis_image_hats;
    ArrayList<String> lis_image_hats_maker;
    ArrayList<String> lis_image_pets;
    ArrayList<String> lis_image_pets_maker;
    ArrayList<String> lis_image_skins;
    ArrayList<String> lis_image_skins_maker;
    /**
     * These four names are the layers currently shown; every redraw reads all of them, so changing
     * one keeps the other three.
     */
    String role_default="js6";
    String hat_default="mz0";
    String skin_default="yf0";
    String pet_default="cw0";
    ImageView imgview;
    int[] color;
    DialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int widthInPixel = displayMetrics.widthPixels;
        Log.d("SDK_TEST", "" + widthInPixel);
        // Screens wider than 2000 px get the larger layout; both layouts must define the same view
        // ids used in initView.
        if (widthInPixel > 2000) {
            setContentView(R.layout.activity_main2x);
        } else {
            setContentView(R.layout.activity_main1x);
        }
        // Must run before the listeners below are attached, since it fills the button and grid
        // fields they use.
        initView();
        color = getResources().getIntArray(R.array.colors);

        // Lists must exist before bindDataGridV hands them to the adapters.
        initDataDrawable();
        bindDataGridV();
        btn_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomRoleClick();
            }
        });
        btn_set_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorClick();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's URI scheme first; if no app handles it, the catch opens
                // the same listing over http.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        // Draws the layers named by the four starting field values, so the first picture matches
        // the state the other handlers build on.
        setImageRolesDefault();
    }

    private void initView(){
        imgview = findViewById(R.id.img_view);
        btn_save=findViewById(R.id.btn_save);
        btn_share=findViewById(R.id.btn_share);

        grv_hat=findViewById(R.id.gr_hat);
        grv_skin=findViewById(R.id.gr_skin);
        grv_pet=findViewById(R.id.gr_pet);
        btn_random=findViewById(R.id.btn_random);
        btn_set_color=findViewById(R.id.btn_set_color);
    }
    /**
     * Each category has two parallel lists: "btn" names for grid thumbnails and plain names for
     * the full layers. Index i in one matches index i in the other.
     */
    private void initDataDrawable(){
        lis_image_hats=new ArrayList<>();
        // Inclusive bound: 0 to 121 gives 122 hats; pets give 25 and skins 29.
        for(int i= 0 ;i<=121;i++){
            String s = "mzbtn"+i;
            lis_image_hats.add(s);
        }
        lis_image_pets=new ArrayList<>();
        for(int i= 0 ;i<=24;i++){
            String s = "cwbtn"+i;
            lis_image_pets.add(s);
        }
        lis_image_skins=new ArrayList<>();
        for(int i= 0 ;i<=28;i++){
            String s = "yfbtn"+i;
            lis_image_skins.add(s);
        }
        lis_image_hats_maker=new ArrayList<>();
        for(int i= 0 ;i<=121;i++){
            String s = "mz"+i;
            lis_image_hats_maker.add(s);
        }
        lis_image_pets_maker=new ArrayList<>();
        for(int i= 0 ;i<=24;i++){
            String s = "cw"+i;
            lis_image_pets_maker.add(s);
        }
        lis_image_skins_maker=new ArrayList<>();
        for(int i= 0 ;i<=28;i++){
            String s = "yf"+i;
            lis_image_skins_maker.add(s);
        }
    }
    /**
     * Each click handler rebuilds the layer name from the clicked position, so grid order must
     * match the numbering of the layer drawables.
     */
    private void bindDataGridV(){
        CustomAdapter2 customAdapter2_hats = new CustomAdapter2(getApplicationContext(), lis_image_hats);
        grv_hat.setAdapter(customAdapter2_hats);
        grv_hat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
                // Tapping position 5 sets the hat to "mz5", the full layer behind thumbnail
                // "mzbtn5".
                hat_default="mz"+position;
                bindDataImage(role_default,hat_default,skin_default,pet_default);
            }
        });
        //Skins
        CustomAdapter2 customAdapter2_skins = new CustomAdapter2(getApplicationContext(), lis_image_skins);
        grv_skin.setAdapter(customAdapter2_skins);
        grv_skin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
                skin_default="yf"+position;
                bindDataImage(role_default,hat_default,skin_default,pet_default);
            }
        });
        //Pets
        CustomAdapter2 customAdapter2_pets = new CustomAdapter2(getApplicationContext(), lis_image_pets);
        grv_pet.setAdapter(customAdapter2_pets);
        grv_pet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
                pet_default="cw"+position;
                bindDataImage(role_default,hat_default,skin_default,pet_default);
            }
        });
    }
    private void randomRoleClick(){
        // Picks one of "js0" to "js11".
        role_default="js"+new Random().nextInt(12);
        hat_default=lis_image_hats_maker.get(new Random().nextInt(lis_image_hats_maker.size()));
        skin_default=lis_image_skins_maker.get(new Random().nextInt(lis_image_skins_maker.size()));
        pet_default=lis_image_pets_maker.get(new Random().nextInt(lis_image_pets_maker.size()));
        bindDataImage(role_default,hat_default,skin_default,pet_default);
        // Picks one of the first eight entries of the colors array resource as the background
        // behind the image.
        int colorTo = color[new Random().nextInt(8)];
        imgview.setBackgroundColor(colorTo);
    }
    private void setColorClick(){
        final ColorPicker colorPicker = new ColorPicker(MainActivity.this);
        colorPicker.show();
        colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                imgview.setBackgroundColor(color);
            }
            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Loads the starting layers by fixed resource ids instead of by name.
     */
    private void setImageRolesDefault(){
        Bitmap role = BitmapFactory.decodeResource(getResources(), R.drawable.js6);
        Bitmap hat = BitmapFactory.decodeResource(getResources(), R.drawable.mz0);
        Bitmap skin = BitmapFactory.decodeResource(getResources(), R.drawable.yf0);
        Bitmap pet = BitmapFactory.decodeResource(getResources(), R.drawable.cw0);
        // Argument order is role, skin, hat, pet, which is the drawing order in getCombinedBitmap.
        Bitmap combinedBitmap = getCombinedBitmap(role,skin,hat,pet);
        imgview.setImageBitmap(combinedBitmap);
    }
    private void bindDataImage(String imRole,String imHat, String imSkin, String imPet){
        Bitmap role = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier( imRole, "drawable", getPackageName()));
        Bitmap hat = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier( imHat, "drawable", getPackageName()));
        Bitmap skin = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier( imSkin, "drawable", getPackageName()));
        Bitmap pet = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier( imPet, "drawable", getPackageName()));
        Bitmap combinedBitmap = getCombinedBitmap(role,skin,hat,pet);
        imgview.setImageBitmap(combinedBitmap);
    }
    /**
     * Draws the four layers at the origin in order, so each later layer covers the ones before it
     * where they overlap.
     */
    public Bitmap getCombinedBitmap(Bitmap role, Bitmap skin, Bitmap hat, Bitmap pet) {
        Bitmap combinedBitmap = null;
        try{
            // The output takes the role bitmap's size; parts of other layers beyond it are
            // clipped.
            combinedBitmap = Bitmap.createBitmap(role.getWidth(), role.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas combinedCanvas = new Canvas(combinedBitmap);
            combinedCanvas.drawBitmap(role, 0f, 0f, null);
            combinedCanvas.drawBitmap(skin, 0, 0, null);
            combinedCanvas.drawBitmap(hat, 0, 0, null);
            combinedCanvas.drawBitmap(pet, 0, 0, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        // On an exception the stack trace is printed and whatever was built so far is returned,
        // null if createBitmap was never reached.
        return combinedBitmap;
    }
    /**
     * Writes the bitmap as a PNG under DCIM/folderName and returns a Uri for it, or null on
     * failure.
     */
    public Uri saveBitmapToGallery(Bitmap bitmap, String folderName,String fileName) {
        try {
            OutputStream outputStream = null;
            Uri imageUri = null;
            File image = null;
            // From Android 10 the file goes through MediaStore with a relative path; older
            // versions write straight to the public DCIM folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + folderName);  //save Image in our generated folder path
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                outputStream = resolver.openOutputStream(imageUri);
            } else {

                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + folderName;
                File file = new File(imagesDir);
                // mkdir creates only the last folder, which works because DCIM is the parent.
                if (!file.exists()) {
                    file.mkdir();
                }

                 image = new File(imagesDir, fileName);
                 outputStream = new FileOutputStream(image);
            }
            // Compression writes into whichever stream the branch above opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream); //Compress Image
            outputStream.flush();
            outputStream.close();

            // Add the image to the system gallery
            if (image != null) {
                // Only the file-based branch sets image, so only that branch scans the file into
                // the gallery and swaps the returned Uri for a file Uri. The MediaStore branch
                // keeps the Uri from insert.
                MediaScannerConnection.scanFile(this, new String[]{image.toString()}, null, null);

                imageUri = Uri.fromFile(image);
            }

            Toast.makeText(this,"Saved to photos successfully.",Toast.LENGTH_LONG).show();
            return imageUri;
        } catch (Exception e) {
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
            return null;
        }

    }
    /**
     * Asks for both storage permissions together and saves only after the result arrives in the
     * listener.
     */
    private void checkPermission() {
        Dexter.withContext(this).withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                // Nothing is saved if either permission is refused.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    // The cast holds because imgview's image is always set through setImageBitmap.
                    Bitmap map =((BitmapDrawable)imgview.getDrawable()).getBitmap();
                    // The folder is named after the app, and the file after the current time in
                    // milliseconds plus ".png".
                    saveBitmapToGallery(map,getString(R.string.app_name),System.currentTimeMillis() + ".png");
                }
                // check for permanent denial of any permission
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Moves on to the system permission prompt without showing any rationale first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }
    /**
     * Shows the loading dialog on a transparent window that does not close on outside touches.
     */
    private void showDialogLoading() {
        dialogLoading = new DialogLoading(MainActivity.this);
        dialogLoading.setCanceledOnTouchOutside(false);
        dialogLoading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogLoading.getWindow().getAttributes().windowAnimations = android.R.anim.cycle_interpolator;
        dialogLoading.show();
    }
}
