/*
 * Kotlin function reference that binds ItemPickerDialog.canSelect to the dialog passed as
 * receiver, so SoundListAdapter can call it as a two-argument function.
 */
package app.library.loader;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function2;

import app.codec.StringDecoder;

public final class SelectionChecker extends FunctionReferenceImpl implements Function2 {
    public SelectionChecker(Object dialog) {
        super(2, dialog, ItemPickerDialog.class, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public final Boolean checkItem(String name, int position) {

        ItemPickerDialog dialog = (ItemPickerDialog) this.receiver;
        return ItemPickerDialog.canSelect(dialog, name, position);
    }

    @Override
    public Object invoke(Object name, Object position) {
        // Unboxes the position to an int and returns the Boolean from canSelect.
        return checkItem((String) name, ((Number) position).intValue());
    }
}
