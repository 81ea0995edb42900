/*
 * An AModel that sets its type to TYPE_PICTURE when constructed and adds nothing else.
 */
package net.selbetec.mobile.models;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

public class PictureHolder extends AModel {

    public PictureHolder()
    {
        super();
        setType(TypeEnum.TYPE_PICTURE);
    }
}
