/*
 * Toggles the favorite state of the track that is now playing, then redraws the player's favorite
 * icon and refreshes that track's row in the explorer list.
 */
package app.dialog3;

import android.view.View;
import android.widget.ImageView;

import app.explorer.FileExplorer;
import favorites.FavoriteRepository;
import app.player.PlayerHub;
import app.recycle.RecycleBin;
import app.thumbnail.ThumbnailLoader2;

import com.lorrivel.R;

public final class FavoriteClickListener implements View.OnClickListener
{
    public final PlayerControls owner;

    public FavoriteClickListener(PlayerControls owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        PlayerControls owner = this.owner;
        // Forces a NullPointerException here when owner is null, before any work is done.
        owner.getClass();
        // Assumes a current player exists; a null PlayerHub.currentPlayer throws here.
        String path = PlayerHub.currentPlayer.track.getPath();
        FavoriteRepository.toggle(owner.context, path);
        // The icon is read after the toggle, so it shows the new state.
        int icon = PlayerHub.currentPlayer.getFavoriteIcon();
        ImageView imageView = (ImageView) owner.findView(R.id.img_player_favorite);
        ThumbnailLoader2.setIconResource(icon, imageView);
        RecycleBin track = PlayerHub.currentPlayer.track;
        FileExplorer explorer = (FileExplorer)owner.controller;
        explorer.updateItem(track);
    }
}
