/*
 * Empty class that exists only to carry the BindingBuildInfo annotation read by the data binding
 * library.
 */
package app.buildinfo;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingBuildInfo {
}
