/*
 * Cursor adapter that fills each row of the given layout with the city name from the current
 * cursor row; the layout must contain a txt_name text view.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.NorviRexContract;

public class ClientCursorAdapter extends ResourceCursorAdapter {

    public ClientCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txt_name = view.findViewById(R.id.txt_name);

        // The column index is looked up by name for every bound row.
        txt_name.setText(cursor.getString(cursor.getColumnIndex(NorviRexContract.CityMaster.C_CITYNAME)));
    }
}
