/*
 * Abstract preference store tagged with an id string and one of three IdentitySource values; both
 * fields are public and can be reassigned.
 */
package com.fensalix.waterapp.feature.payment;

public abstract class UserIdentity implements PreferenceStore<PreferenceValue> {
   public String id;
   public UserIdentity.IdentitySource source;

   public UserIdentity(String id, UserIdentity.IdentitySource source) {
      this.id = id;
      this.source = source;
   }

   public String getId() {
      return this.id;
   }

   public UserIdentity.IdentitySource getSource() {
      return this.source;
   }

   public static enum IdentitySource {
      UNDEFINED,
      USER,
      DEVICE;
   }
}
