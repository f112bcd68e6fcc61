/*
 * Games API client built from the games API registry entry with the default settings.
 * createClientSettingsBuilder returns the base builder unchanged.
 */
package app.games;

import android.content.Context;

import api.ApiClient;
import api.ApiSpec;
import gamesapi.GamesApiRegistry;
import gamesapi.GamesOptions;
import internal.ClientSettings;

import java.util.Objects;

public final class GamesClient extends ApiClient {
  public GamesClient(Context context, GamesOptions options) {
    super(context, GamesApiRegistry.API, options, ApiClient.Settings.DEFAULT);
  }

  @Override
  public final ClientSettings.Builder createClientSettingsBuilder() {
    ClientSettings.Builder builder = super.createClientSettingsBuilder();
    ApiSpec.Options options = this.options;
    if (options != null) {
      // When options are set, this only checks them: the cast throws ClassCastException if they
      // are not GamesOptions.
      Objects.requireNonNull((GamesOptions)options);
    }

    return builder;
  }
}
