/*
 * Decides whether a path string matches any rule in six lists, checked in a fixed order: contains,
 * exact, case-insensitive exact, prefix, suffix, then segment prefix. matches returns true on the
 * first hit and false otherwise. The lists are filled by the type-coded constructor or by
 * addContainsRule, and empty rules are skipped everywhere.
 */
package app.media;

import android.text.TextUtils;

import app.recycle.DocumentPath;

import java.util.ArrayList;
import java.util.Arrays;

public final class PathFilter {
    
    public final ArrayList<String> exactRules = new ArrayList<>();
    public final ArrayList<String> containsRules = new ArrayList<>();
    public final ArrayList<String> ignoreCaseRules = new ArrayList<>();
    public final ArrayList<String> prefixRules = new ArrayList<>();
    public final ArrayList<String> suffixRules = new ArrayList<>();
    public final ArrayList<String> segmentRules = new ArrayList<>();
    
    /**
     * matches never reads this flag.
     */
    public boolean enabled = false;
    
    public PathFilter() { }
    
    /**
     * Adds the given paths to the rule list selected by type:
     * 1 contains, 2 exact, 3 prefix, 4 suffix, 5 ignore case, 6 segment prefix.
     */
    public PathFilter(int type, String... paths) {
        
        // The checks are not chained with else, but each type value selects one list; a type
        // outside 1 to 6 leaves every list empty.
        if (type == 1) containsRules.addAll(Arrays.asList(paths));
        
        if (type == 2) exactRules.addAll(Arrays.asList(paths));
        
        if (type == 3) prefixRules.addAll(Arrays.asList(paths));
        
        if (type == 4) suffixRules.addAll(Arrays.asList(paths));
        
        if (type == 5) ignoreCaseRules.addAll(Arrays.asList(paths));
        
        if (type == 6) segmentRules.addAll(Arrays.asList(paths));
    }
    
    public final void addContainsRule(String... paths) {
        
        containsRules.addAll(Arrays.asList(paths));
    }
    
    public final boolean matches(String item) {
        
        // A null or empty item never matches, whatever rules are present.
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        
        for (String rule : containsRules) {
            
            // Skipping empty rules matters, since "" is contained in, and is a prefix and suffix
            // of, every string and would match any item.
            if (!rule.isEmpty() && item.contains(rule)) return true;
        }
        
        for (String rule : exactRules) {
            
            if (!rule.isEmpty() && item.equals(rule)) return true;
        }
        
        // This is whole-string equality without case, so "/SD/Photos" matches "/sd/photos" but not
        // "/sd/photos/a".
        for (String rule : ignoreCaseRules) {
            
            if (!rule.isEmpty() && item.equalsIgnoreCase(rule)) return true;
        }
        
        for (String prefix : prefixRules) {
            
            if (!prefix.isEmpty() && item.startsWith(prefix)) return true;
        }
        
        for (String suffix : suffixRules) {
            
            if (!suffix.isEmpty() && item.endsWith(suffix)) return true;
        }
        
        // Each rule first tests the value getName2 returns; then, for absolute paths only, it
        // tests every slash-separated part, so "/storage/.thumbs/a.jpg" with rule ".th" matches
        // through the ".thumbs" part.
        for (String prefix : segmentRules) {
            
            if (prefix.isEmpty()) continue;
            
            // The DocumentPath depends only on item but is built again for each segment rule.
            DocumentPath path = new DocumentPath(item);
            String name = path.getName2();
            
            if (name.startsWith(prefix)) return true;
            
            if (item.startsWith("/")) {
                
                // The leading slash yields an empty first part, which a non-empty rule cannot
                // match.
                String[] segments = item.split("/");
                for (String segment : segments) {
                    
                    if (segment.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
