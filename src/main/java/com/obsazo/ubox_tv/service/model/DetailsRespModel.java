/*
 * Holds the response for one title's details: a Meta status block plus a Data payload that carries
 * a Video record and a flat list of Episodes. Video links to a list of Genre entries, one
 * MoviesDetails record with file, stream and subtitle locations, and a list of Season entries.
 * Each Episodes entry carries its own season_id and reuses the MoviesDetails.Srt type for its
 * subtitle. Every type here is a plain holder: constructors store values as given and getters
 * return them unchanged, with no validation or derived values. All nested types are non-static
 * inner classes, so building one by hand needs an instance of the type around it.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.List;

public class DetailsRespModel {
    /**
     * Same Meta type as the other response models in this package; getMeta returns it as stored.
     */
    private Meta meta;
    private Data data;

    /**
     * Stores both references as given and checks neither for null, so callers of getMeta or
     * getData must handle a null value themselves.
     */
    public DetailsRespModel(Meta meta, Data data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    /**
     * Has no explicit constructor or setters, so a Data made with new has both video and episodes
     * null.
     */
    public class Data implements Serializable {
        private Video video;
        /**
         * A flat list in which each entry carries its own season_id int; nothing here groups,
         * orders or filters the entries by season.
         */
        private List<Episodes> episodes;

        public Video getVideo() {
            return video;
        }

        /**
         * Returns the list itself, not a copy, so any change a caller makes is seen by every other
         * holder of this Data.
         */
        public List<Episodes> getEpisodes() {
            return episodes;
        }

        /**
         * English fields and their _ar partners come in pairs (name, description, directors,
         * cast); both are kept side by side, and nothing here chooses between them.
         */
        public class Video implements Serializable {
            private int id;
            /**
             * cat_id and subcategory_id are plain ints with no check that they match any category
             * or subcategory record.
             */
            private int cat_id;
            private int subcategory_id;
            private String video_name, video_name_ar, description, description_ar;
            private String directors, directors_ar;
            /**
             * year and imdbrate are kept as text, so numeric use such as sorting by rating needs
             * parsing by the caller, and a value that isn't a number fails there, not here.
             */
            private String year;
            private String imdbrate;
            private String cast;
            private String cast_ar;
            /**
             * The image name and path are stored separately, and joining them is left to the
             * caller; family_alert is also text rather than a boolean.
             */
            private String image_name, image_path, family_alert;
            private List<Genre> genre;
            /**
             * movie_detail and season are held at the same time; nothing here requires one to be
             * null when the other is set.
             */
            private MoviesDetails movie_detail;
            private List<Season> season;

            /**
             * Takes all nineteen values in field order and assigns them directly; the genre and
             * season lists and the movie_detail object are kept as references, not copied.
             */
            public Video(int id, int cat_id, int subcategory_id, String video_name, String video_name_ar, String description, String description_ar, String directors, String directors_ar, String year, String imdbrate, String cast, String cast_ar, String image_name, String image_path, String family_alert, List<Genre> genre, MoviesDetails movie_detail, List<Season> season) {
                this.id = id;
                this.cat_id = cat_id;
                this.subcategory_id = subcategory_id;
                this.video_name = video_name;
                this.video_name_ar = video_name_ar;
                this.description = description;
                this.description_ar = description_ar;
                this.directors = directors;
                this.directors_ar = directors_ar;
                this.year = year;
                this.imdbrate = imdbrate;
                this.cast = cast;
                this.cast_ar = cast_ar;
                this.image_name = image_name;
                this.image_path = image_path;
                this.family_alert = family_alert;
                this.genre = genre;
                this.movie_detail = movie_detail;
                this.season = season;
            }

            public String getDescription_ar() {
                return description_ar;
            }

            public int getId() {
                return id;
            }

            public int getCat_id() {
                return cat_id;
            }

            public int getSubcategory_id() {
                return subcategory_id;
            }

            public String getVideo_name() {
                return video_name;
            }

            public String getVideo_name_ar() {
                return video_name_ar;
            }

            public String getDescription() {
                return description;
            }

            public String getDirectors() {
                return directors;
            }

            public String getDirectors_ar() {
                return directors_ar;
            }

            public String getYear() {
                return year;
            }

            public String getImdbrate() {
                return imdbrate;
            }

            public String getCast() {
                return cast;
            }

            public String getCast_ar() {
                return cast_ar;
            }

            public String getImage_name() {
                return image_name;
            }

            public String getImage_path() {
                return image_path;
            }

            public String getFamily_alert() {
                return family_alert;
            }

            /**
             * Returns the stored list directly, or null if null was passed to the constructor.
             */
            public List<Genre> getGenre() {
                return genre;
            }

            public MoviesDetails getMovie_detail() {
                return movie_detail;
            }

            public List<Season> getSeason() {
                return season;
            }

            /**
             * Declared inside Video, so each Genre instance is bound to a Video instance even
             * though it reads none of Video's fields.
             */
            public class Genre implements Serializable {
                private int id;
                private String name, name_ar;

                public Genre(int id, String name, String name_ar) {
                    this.id = id;
                    this.name = name;
                    this.name_ar = name_ar;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_ar() {
                    return name_ar;
                }
            }
        }

        /**
         * Two separate file-and-path pairs, video_file/video_path and stream_file/stream_path,
         * plus one subtitle record.
         */
        public class MoviesDetails implements Serializable {
            /**
             * view is a long, but the constructor takes an int, so values built through it stay
             * within the int range and are widened on assignment.
             */
            private long view;
            private String video_file, video_path, stream_file, stream_path;
            private Srt srt;

            /**
             * Sets view, the video pair and srt only; stream_file and stream_path stay null, so
             * getStream_file and getStream_path return null for objects made this way.
             */
            public MoviesDetails(int view, String video_file, String video_path, Srt srt) {
                this.view = view;
                this.video_file = video_file;
                this.video_path = video_path;
                this.srt = srt;
            }

            public String getStream_path() {
                return stream_path;
            }

            public String getStream_file() {
                return stream_file;
            }

            public long getView() {
                return view;
            }

            public String getVideo_file() {
                return video_file;
            }

            public String getVideo_path() {
                return video_path;
            }

            public Srt getSrt() {
                return srt;
            }

            /**
             * Subtitle location as a file name and a path; Episodes reuses this type, so a change
             * here affects both movie and episode subtitles.
             */
            public class Srt implements Serializable {
                private int id;
                private String srt_file, srt_path;

                public Srt(int id, String srt_file, String srt_path) {
                    this.id = id;
                    this.srt_file = srt_file;
                    this.srt_path = srt_path;
                }

                public int getId() {
                    return id;
                }

                public String getSrt_file() {
                    return srt_file;
                }

                public String getSrt_path() {
                    return srt_path;
                }
            }
        }

        /**
         * A season's id with English and _ar titles and descriptions; nothing in this file matches
         * seasons to episodes.
         */
        public class Season implements Serializable {
            private int id;
            private String title, title_ar;
            private String description, description_ar;

            public Season(int id, String title, String title_ar, String description, String description_ar) {
                this.id = id;
                this.title = title;
                this.title_ar = title_ar;
                this.description = description;
                this.description_ar = description_ar;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitle_ar() {
                return title_ar;
            }

            public String getDescription() {
                return description;
            }

            public String getDescription_ar() {
                return description_ar;
            }
        }

        /**
         * One episode with its file, stream and subtitle locations; unlike MoviesDetails, view is
         * an int here.
         */
        public class Episodes implements Serializable {
            private int id;
            private int season_id;
            /**
             * duration is text, so any arithmetic on it needs parsing first; this class fixes no
             * format for it.
             */
            private String title, file_name, file_path, duration;
            private String stream_file, stream_path;
            private int view;
            /**
             * Typed as MoviesDetails.Srt, an inner class of MoviesDetails, so an Srt built by hand
             * for an episode still needs a MoviesDetails instance.
             */
            private MoviesDetails.Srt srt;

            /**
             * Like the MoviesDetails constructor, it sets every field except stream_file and
             * stream_path, which stay null for objects made this way.
             */
            public Episodes(int id, int season_id, String title, String file_name, String file_path, String duration, int view, MoviesDetails.Srt srt) {
                this.id = id;
                this.season_id = season_id;
                this.title = title;
                this.file_name = file_name;
                this.file_path = file_path;
                this.duration = duration;
                this.view = view;
                this.srt = srt;
            }

            public String getStream_path() {
                return stream_path;
            }

            public String getStream_file() {
                return stream_file;
            }

            public int getView() {
                return view;
            }

            public int getId() {
                return id;
            }

            public int getSeason_id() {
                return season_id;
            }

            public String getTitle() {
                return title;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getFile_path() {
                return file_path;
            }

            public String getDuration() {
                return duration;
            }

            public MoviesDetails.Srt getSrt() {
                return srt;
            }
        }
    }
}
