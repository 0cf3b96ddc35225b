/*
 * Handles a click on the search section's header arrow. It flips the section open or closed, and
 * the menu saves the new hidden flag.
 */
package app.drawer;

import android.view.View;

import com.lorrivel.R;

public final class SearchMenuClickListener implements View.OnClickListener {

  public final SearchMenu menu;

  public SearchMenuClickListener(SearchMenu menu) {
    this.menu = menu;
  }

  @Override
	public final void onClick(View v) {
    this.menu.toggleMenuArrow(R.id.img_menu_search, R.id.l_menu_search);
  }

}
