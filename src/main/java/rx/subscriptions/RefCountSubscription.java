/*
 * Wraps a subscription so that it is unsubscribed only after the wrapper itself is unsubscribed
 * and every child from addRef has been unsubscribed. The shared state is one immutable CountState,
 * holding a flag and a count, swapped with compare-and-set retry loops: addRef raises the count, a
 * child's unsubscribe lowers it through release, and unsubscribe sets the flag. The wrapped
 * subscription is unsubscribed by whichever of release or unsubscribe installs a state with the
 * flag set and a count of zero. For example, two addRef calls give (false,2), unsubscribe gives
 * (true,2), and the two child releases give (true,1) and then (true,0).
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class RefCountSubscription implements Subscription {
   public final Subscription subscription;
   public final AtomicReference<CountState> state;
   /**
    * Being immutable, this starting state can be shared by all instances.
    */
   public static final RefCountSubscription.CountState EMPTY_STATE = new RefCountSubscription.CountState(false, 0);

   public RefCountSubscription(Subscription subscription) {
      this.state = new AtomicReference<>(EMPTY_STATE);
      if (subscription == null) {
         throw new IllegalArgumentException("s");
      } else {
         this.subscription = subscription;
      }
   }

   /**
    * Tests the state this thread just installed rather than re-reading it, so only the transition
    * that produced it acts.
    */
   private void unsubscribeIfDone(RefCountSubscription.CountState countState) {
      if (countState.unsubscribed && countState.count == 0) {
         this.subscription.unsubscribe();
      }

   }

   public Subscription addRef() {
      AtomicReference<RefCountSubscription.CountState> stateRef = this.state;

      while(true) {
         RefCountSubscription.CountState current = stateRef.get();
         // Once the flag is set, no new child is issued and the count cannot rise, so it can only
         // fall toward zero.
         if (current.unsubscribed) {
            return Subscriptions.unsubscribed();
         }

         RefCountSubscription.CountState next = current.increment();
         // Fails if another thread changed the state in the meantime; the loop then re-reads and
         // tries again.
         if (stateRef.compareAndSet(current, next)) {
            return new RefCountSubscription.InnerSubscription(this);
         }
      }
   }

   public boolean isUnsubscribed() {
      return this.state.get().unsubscribed;
   }

   // Called by an inner subscription once it has been unsubscribed.
   public void release() {
      AtomicReference<RefCountSubscription.CountState> stateRef = this.state;

      RefCountSubscription.CountState current;
      RefCountSubscription.CountState next;
      do {
         current = stateRef.get();
         // Decrements while keeping the flag; for example, (true,1) becomes (true,0) and triggers
         // the wrapped unsubscribe.
         next = current.decrement();
      } while(!stateRef.compareAndSet(current, next));

      this.unsubscribeIfDone(next);
   }

   public void unsubscribe() {
      AtomicReference<RefCountSubscription.CountState> stateRef = this.state;

      RefCountSubscription.CountState current;
      RefCountSubscription.CountState next;
      do {
         current = stateRef.get();
         // Repeated calls return here without touching the state. With no children outstanding,
         // (false,0) becomes (true,0) and the wrapped subscription is unsubscribed at once.
         if (current.unsubscribed) {
            return;
         }

         next = current.markUnsubscribed();
      } while(!stateRef.compareAndSet(current, next));

      this.unsubscribeIfDone(next);
   }

   /**
    * Each change creates a new instance, so compare-and-set compares whole snapshots of the flag
    * and count together.
    */
   public static final class CountState {
      public final int count;
      public final boolean unsubscribed;

      public CountState(boolean unsubscribed, int count) {
         this.unsubscribed = unsubscribed;
         this.count = count;
      }

      public RefCountSubscription.CountState increment() {
         return new RefCountSubscription.CountState(this.unsubscribed, this.count + 1);
      }

      public RefCountSubscription.CountState decrement() {
         return new RefCountSubscription.CountState(this.unsubscribed, this.count - 1);
      }

      public RefCountSubscription.CountState markUnsubscribed() {
         return new RefCountSubscription.CountState(true, this.count);
      }
   }

   /**
    * The inherited integer is 0 while the child is active and 1 after it is unsubscribed.
    */
   public static final class InnerSubscription extends AtomicInteger implements Subscription {
      public static final long serialVersionUID = 7005765588239987643L;
      public final RefCountSubscription parent;

      public InnerSubscription(RefCountSubscription parent) {
         this.parent = parent;
      }

      public boolean isUnsubscribed() {
         boolean unsubscribed = true;
         // Any value other than 0 counts as unsubscribed.
         if (this.get() == 0) {
            unsubscribed = false;
         }

         return unsubscribed;
      }

      public void unsubscribe() {
         // Only the call that moves 0 to 1 releases the parent, so one child lowers the count once
         // even when unsubscribe is called repeatedly or concurrently.
         if (this.compareAndSet(0, 1)) {
            this.parent.release();
         }

      }
   }
}
