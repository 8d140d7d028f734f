/*
 * Immutable value for one sound option: a title, an icon, two raw sound resource ids and an index.
 * It is Serializable, and equality and hashing cover all five fields.
 */
package app.sleep.picker;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import app.codec.StringDecoder;

public final class SoundItem implements Serializable {
   public final String title;
   public final int iconRes;
   public final int soundRes;
   public final int altSoundRes;
   public final int index;

   public SoundItem(String title, int iconRes, int soundRes, int altSoundRes, int index) {
      this.title = title;
      this.iconRes = iconRes;
      this.soundRes = soundRes;
      this.altSoundRes = altSoundRes;
      this.index = index;
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getIconRes() {
      return this.iconRes;
   }

   public final int getAltSoundRes() {
      return this.altSoundRes;
   }

   public final int getIndex() {
      return this.index;
   }

   @Override
   public String toString() {
      // Concatenates decode results with each field in declaration order and ends with a closing
      // parenthesis.
      return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.title + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.iconRes + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.soundRes + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.altSoundRes + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.index + ")";
   }

   @Override
   public int hashCode() {
      // Uses the usual 31-multiplier combination, and title must be non-null here. For title "A"
      // (hash 65), icon 1, sound 2, alternate 3 and index 0, the result is 60060671.
      return (((this.title.hashCode() * 31 + Integer.hashCode(this.iconRes)) * 31 + Integer.hashCode(this.soundRes)) * 31 + Integer.hashCode(this.altSoundRes)) * 31 + Integer.hashCode(this.index);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SoundItem)) {
         return false;
      } else {
         SoundItem item = (SoundItem)other;
         // Titles are compared with a null-tolerant check, while the four ints must match exactly.
         if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
         } else if (this.iconRes != item.iconRes) {
            return false;
         } else if (this.soundRes != item.soundRes) {
            return false;
         } else if (this.altSoundRes != item.altSoundRes) {
            return false;
         } else {
            return this.index == item.index;
         }
      }
   }
}
