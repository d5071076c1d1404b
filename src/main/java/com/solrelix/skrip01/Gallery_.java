/*
 * Shows a tutorial gallery of three drawables above a large preview; the preview starts on the
 * first drawable and switches to whichever gallery item is tapped. The adapter and the click
 * listener both index the same gambar array, so a position from the gallery always names the same
 * picture in both.
 */
package com.solrelix.skrip01;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class Gallery_ extends Activity {

	// gambar tutorial
	private Integer[] gambar = { R.drawable.ic_shot, R.drawable.ic_capture, R.drawable.ic_settings };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		final ImageView picture = (ImageView) findViewById(R.id.picture);
		picture.setImageResource(gambar[0]);

		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// Resource id 0 is never inflated, because getView is overridden and builds each ImageView
		// directly from gambar[position].
		gallery.setAdapter(new ArrayAdapter<Integer>(this, 0, gambar) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView i = new ImageView(Gallery_.this);
				i.setImageResource(gambar[position]);
				return i;
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				picture.setImageResource(gambar[position]);
			}
		});
	}
}
