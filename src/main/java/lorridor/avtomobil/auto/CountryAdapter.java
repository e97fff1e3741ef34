/*
 * Fills a spinner with CountryItem rows, each showing a flag image and a country name. The same
 * row layout is used both for the closed spinner and for its drop-down list.
 */
package lorridor.avtomobil.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountryItem> {

    public CountryAdapter(Context context, ArrayList<CountryItem> countryList) {
        // Resource id 0 is passed because initView inflates the rows itself, so ArrayAdapter's own
        // layout inflation is never used.
        super(context, 0, countryList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Only a null convertView inflates
            // R.layout.spinner, and the new row is not attached to parent.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner, parent, false);
        }

        ImageView imageView = convertView.findViewById(R.id.image_spinner);
        TextView textView = convertView.findViewById(R.id.name_spinner);


        CountryItem item = getItem(position);

        // A null item leaves the row's image and text unchanged. On a recycled row, that means the
        // previous country's flag and name stay on screen.
        if (item != null){
            imageView.setImageResource(item.getFlagImage());
            textView.setText(item.getCountryName());

        }
        return convertView;
    }
}
