/*
 * Supplies a Picasso instance; StationsFragment casts its host activity to this in onAttach.
 */
package net.selbetec.mobile.interfaces;

import com.squareup.picasso.Picasso;

public interface IGotPicasso
{

    Picasso getPicasso();

}
