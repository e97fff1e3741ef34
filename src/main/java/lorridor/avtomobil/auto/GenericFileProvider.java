/*
 * Subclasses FileProvider without changes, giving the app its own class to declare as a provider.
 */
package lorridor.avtomobil.auto;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
