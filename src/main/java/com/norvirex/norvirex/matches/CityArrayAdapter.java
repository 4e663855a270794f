/*
 * Supplies City items to an autocomplete list, showing each city's name, and narrows that list
 * with a prefix filter. Every filter run starts from a copy of the cities taken at construction.
 * publishResults then replaces the adapter's contents with the matches, which getView reads by
 * position.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityArrayAdapter extends ArrayAdapter<City> {
  public Context context;
  public int resource, fieldId;
  /**
   * objects is the list handed to the superclass, so the clear and add calls in publishResults
   * change it; originalCities stays the full set that every filter starts from.
   */
  public List<City> objects, originalCities, filteredCities;

  public CityArrayAdapter(Context context, int resource, int textViewResourceId, List<City> objects) {
    super(context, resource, textViewResourceId, objects);

    this.context = context;
    this.resource = resource;
    this.fieldId = textViewResourceId;
    this.objects = objects;
    this.originalCities = new ArrayList<City>(objects);
    this.filteredCities = new ArrayList<City>();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater ll = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = ll.inflate(R.layout.raw_autocomplete_city_item, parent, false);
    }

    City City = objects.get(position);
    if (City != null) {
      TextView t1 = (com.norvirex.android.view.TextView) convertView.findViewById(android.R.id.text1);

      if (t1 != null) {
        t1.setText(City.getCityName());
      }
    }

    return convertView;
  }

  @Override
  public Filter getFilter() {
    return cityFilter;
  }

  // Matches cities whose name, or any word of it without brackets, starts with the typed text
  public Filter cityFilter = new Filter() {
    @Override
    public CharSequence convertResultToString(Object resultValue) {
      // This is the text placed in the input when a suggestion is chosen.
      return ((City) resultValue).getCityName();
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
      if (constraint != null) {
        // filteredCities is a new list for every run and is handed out as the result values, so a
        // new filtering pass never changes the list the last result refers to.
        filteredCities = new ArrayList<City>();
        for (City City : originalCities) {
          String strCityName = City.getCityName().toLowerCase();
          // For a name like "Port Royal (East)", lowercasing, dropping brackets and splitting on
          // spaces gives port, royal and east, so typing "ea" matches; the break adds each city at
          // most once. A name with no space is tested whole, brackets included.
          if (strCityName.contains(" ")) {
            String[] captionWithoutBracket = strCityName.replace("(", "").replace(")", "").split(" ");
            for (String tmp : captionWithoutBracket) {
              if (tmp.startsWith(constraint.toString().toLowerCase())) {
                filteredCities.add(City);
                break;
              }
            }
          } else if (strCityName.startsWith(constraint.toString().toLowerCase())) {
            filteredCities.add(City);
          }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredCities;
        filterResults.count = filteredCities.size();
        return filterResults;
      } else {
        // A null constraint gives a count of 0, which publishResults treats as no change.
        return new FilterResults();
      }
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
      List<City> filteredList = (ArrayList<City>) results.values;
      // Only non-empty results replace the list, so text with no matches leaves the previous
      // suggestions in place.
      if (results.count > 0) {
        clear();
        for (City City : filteredList) {
          add(City);
          notifyDataSetChanged();
        }
      }
    }
  };
}
