/*
 * Stores a member's owner, name and signature in final fields set once by the constructor, which
 * passes the modifiers up to DescriptorBase; the three getters return those stored values
 * unchanged.
 */
package app.reflect;

import app.types.OwnerRef;

public class MemberDescriptor extends DescriptorBase {
   private final OwnerRef owner;
   private final String name;
   private final String signature;

   /**
    * No argument is checked, so a null owner, name or signature is kept and later returned by its
    * getter.
    */
   public MemberDescriptor(int memberModifiers,
                           OwnerRef owner,
                           String name,
                           String signature) {
      super(memberModifiers);
      this.owner = owner;
      this.name = name;
      this.signature = signature;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public OwnerRef getOwner() {
      return this.owner;
   }

   @Override
   public String getSignature() {
      return this.signature;
   }
}
