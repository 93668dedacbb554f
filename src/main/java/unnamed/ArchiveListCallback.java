/*
 * Turns one channel reply into EpgProgram objects for a single channel index. Each reply path
 * calls callback.invoke once. notImplemented and errors give an empty list. success builds the
 * list, stores it in activity.epgCache under index paired with time, and then passes the same list
 * on.
 */
package unnamed;

import com.fenrelin.nrplayer.PlayerActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ArchiveListCallback implements MethodChannel.Result {
   public final PlayerActivity activity;
   public final int index;
   public final long time;
   public final Function1 callback;

   public ArchiveListCallback(PlayerActivity activity, int index, long time, Function1 callback) {
      this.activity = activity;
      this.index = index;
      this.time = time;
      this.callback = callback;
   }
   @Override
   public final void notImplemented() {
      this.callback.invoke(CollectionsKt.emptyList());
   }
   @Override
   public final void error(String errorCode, String errorMessage, Object errorDetails) {
      this.callback.invoke(CollectionsKt.emptyList());
   }
   @Override
   public final void success(Object result) {
      List items;
      // A result that is not a List is handled as an empty reply, not as an error.
      if (result instanceof List) {
         items = (List) result;
      } else {
         items = null;
      }

      Iterable source = items;
      if (items == null) {
         source = CollectionsKt.emptyList();
      }

      ArrayList programs = new ArrayList();
      Iterator iterator = source.iterator();
      while (iterator.hasNext()) {
         Object entry = iterator.next();
         Map map;
         // Entries that are not maps produce no program and are skipped.
         if (entry instanceof Map) {
            map = (Map) entry;
         } else {
            map = null;
         }

         EpgProgram program;
         if (map == null) {
            program = null;
         } else {
            // A missing "t" becomes the text "null" through String.valueOf, and a missing "d"
            // becomes empty. A missing or non-numeric "s" or "e" throws and aborts the whole
            // reply.
            String title = String.valueOf(map.get("t"));
            Object rawDescription = map.get("d");
            Object description = rawDescription;
            if (rawDescription == null) {
               description = "";
            }

            String descriptionText = String.valueOf(description);
            long start = ((Number) map.get("s")).longValue();
            long end = ((Number) map.get("e")).longValue();
            boolean archived;
            // archived is true only when "a" equals Boolean.TRUE, so absent or other values give
            // false.
            if (Intrinsics.areEqual(map.get("a"), Boolean.TRUE)) {
               archived = true;
            } else {
               archived = false;
            }
            program = new EpgProgram(title, descriptionText, start, end, archived);
         }
         if (program != null) {
            programs.add(program);
         }
      }

      // The cache is written before the callback runs, so the callback already sees the new entry.
      // A second reply for the same index replaces the earlier one.
      Long cachedAt = this.time;
      HashMap cache = activity.epgCache;
      Integer key = this.index;
      Pair cached = new Pair(cachedAt, programs);
      cache.put(key, cached);
      this.callback.invoke(programs);
   }
}
